/*
 * One cart row as YaodianCartDb reads it, with every column held as a string, plus icon and a
 * loading flag that the database never stores.
 */
package com.zaltavan.module.wenyao.druginformation;

import android.graphics.Bitmap;

public class YaodianCartDbItem {
	public String date;
	public String ProductId;
	public String name;
	public String iconuri;
	public String price;
	public String provinceId;
	public String count;
	public String merchantId;

	public Bitmap icon;
	public boolean isUserPicLoading;
}
