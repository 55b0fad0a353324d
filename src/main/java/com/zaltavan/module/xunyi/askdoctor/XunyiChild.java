/*
 * Child row data; the adapter uses childIcon as an image resource id.
 */
package com.zaltavan.module.xunyi.askdoctor;

public class XunyiChild {
	public String id;		/* child数据项对应的id */
	public int childIcon;	/* child数据项对应的图标 */
	public String childTitle;/* child数据项对应的标题 */
	public int nextIcon;	/* 进入下一页面的图标 */
	public String cntOfAnswer;	/* 提问的回答数量 */
}
