/*
 * Same as ImageLoaderInfo except that itemid is a String. The constructor sets all inherited
 * fields too.
 */
package com.zaltavan.util;

import android.os.Handler;

public class ImageLoaderInfo2 extends ImageLoader{
	public String itemid;
	
	public ImageLoaderInfo2(String url,String locatePath,Handler imgHandler,int id,int which,String itemid,boolean isRadius)
	{
		this.url = url;
		this.locatePath = locatePath;
		this.imgHandler = imgHandler;
		this.id = id;
		this.which = which;
		this.itemid = itemid;
		this.isRadius = isRadius;
	}

}
