/*
 * Holds one product tile's text fields together with its decoded image and a flag for an image
 * load in progress.
 */
package com.zaltavan.net.product;

import android.graphics.Bitmap;

public class GoodThumb {
	public String goods_id;
	public String url;
	public String goods_thumb;
	public String goods_name;
	public Bitmap headBitmap;
	/**
	 * Starts false, while headBitmap starts null until an image is assigned.
	 */
	public boolean isUserPicLoading = false;
	public String market_price;
	public String shop_price;
	public String discount_rate;
}
