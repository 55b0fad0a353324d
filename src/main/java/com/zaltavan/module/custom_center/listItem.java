package com.zaltavan.module.custom_center;

/**
 * One row of the app share list: an icon, a store name and its detail line.
 */
class listItem {
	int iv1;
	String tv1;
	String tv2;
}
