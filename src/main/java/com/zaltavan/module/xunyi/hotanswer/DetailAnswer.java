/*
 * One thread message; DetailAnswerAdapter fills headBitmap and isUserPicLoading as the avatar
 * loads.
 */
package com.zaltavan.module.xunyi.hotanswer;

import android.graphics.Bitmap;

/**
 * 健康咨询详情数据实体
 *
 */
public class DetailAnswer {
	public String contentTitle;
	public String img;
	public String name;
	public String date;
	public String content;
	public Bitmap headBitmap;
	public boolean isUserPicLoading;
}
