/*
 * Plain holder pairing a bitmap with its local path and URL.
 */
package com.zaltavan.util;

import android.graphics.Bitmap;

public class BitmapInfo {
	public String path;
	public Bitmap bitmap;
	public String url;
}
