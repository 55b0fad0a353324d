/*
 * Pairs a bitmap with the URL it belongs to.
 */
package com.zaltavan.util;

import android.graphics.Bitmap;

public class ImageBmpAndUrl {
	public Bitmap bmp;
	public String url;
}
