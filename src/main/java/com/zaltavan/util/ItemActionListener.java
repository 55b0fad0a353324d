package com.zaltavan.util;

import android.widget.ImageView;

import com.zaltavan.bean.ProductItem;

/**
 * Told when a row of the older product list is acted on (action 1: the row was tapped).
 */
public interface ItemActionListener {
	void onItemAction(int position, ProductItem productItem, int action, ImageView imageView);
}
