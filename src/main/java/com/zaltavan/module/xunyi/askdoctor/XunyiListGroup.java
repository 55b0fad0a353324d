/*
 * Group header data: icon resource, name, adapter-set expand flag and child rows.
 */
package com.zaltavan.module.xunyi.askdoctor;

import java.util.ArrayList;

public class XunyiListGroup {
	public int groupIcon;	/* 组头项的图标 */
	public String groupName;/* 组头项的名称 */
	boolean isExpand;
	public ArrayList<XunyiChild> children;
}
