/*
 * Single-method callback given a list position, a Goods item, a type code and an ImageView.
 */
package com.zaltavan.util;

import android.widget.ImageView;

import com.zaltavan.bean.Goods;

public interface ItemBinder {
    void bindItem(int position, Goods goods, int type, ImageView image);
}
