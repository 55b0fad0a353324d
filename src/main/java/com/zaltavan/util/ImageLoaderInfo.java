/*
 * Image request whose itemid is a long. The constructor sets every inherited field plus itemid.
 */
package com.zaltavan.util;

import android.os.Handler;

public class ImageLoaderInfo extends ImageLoader{
	public long itemid;
	
	public ImageLoaderInfo(String url,String locatePath,Handler imgHandler,int id,int which,long itemid,boolean isRadius)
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
