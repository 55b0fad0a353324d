/*
 * Row data for the shop list; the adapter sets headBitmap and isUserPicLoading.
 */
package com.zaltavan.module.shop.list;

import android.graphics.Bitmap;

public class ShopListItem {
    public String iconurl;
    public int arrow;
    public String title;
    public Bitmap headBitmap;
    public boolean isUserPicLoading;
    public String price;
    public String overview;
}
