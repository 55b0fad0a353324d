/*
 * Base set of fields for an image request: URL, local path, Handler and position.
 */
package com.zaltavan.util;

import android.os.Handler;

public class ImageLoader {
	public int id;
	public String url;
	public String locatePath;
	public Handler imgHandler;
	
	//指示要加载网络图片到的ImageView在所有ImageView中的顺序，从0开始
	public int which;
	
	public boolean isRadius;
	
}
