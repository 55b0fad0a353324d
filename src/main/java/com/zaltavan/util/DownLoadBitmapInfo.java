/*
 * Holds a bitmap with a flag marking a download in progress.
 */
package com.zaltavan.util;

import android.graphics.Bitmap;

public class DownLoadBitmapInfo {
	public Bitmap bitmap;
	public boolean isDownLoading = false;
}
