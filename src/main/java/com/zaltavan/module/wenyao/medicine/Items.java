/*
 * Holds one category row's name, detail text and drawable resource id.
 */
package com.zaltavan.module.wenyao.medicine;

class Items {
	String name;
	String detail;
	int picId;
}
