/*
 * Row model for the question list: title, icon, check state, ids.
 */
package com.zaltavan.module.custom_center;

public class WdzxItem
{
	int ticket;
	String title;
	boolean check;
	int itemNO;
	int isReaded;
	public String id;
	int isAnswer = 1;

	public WdzxItem()
	{
	}
}
