/*
 * Plain holder for one category's id and display name parsed from XML.
 */
package com.zaltavan.module.wenyao.other;

public class MedicineOtherItem  {
	public String id;
	public String name;
}
