/*
 * Pairs a title string with an int icon value, with no behavior.
 */
package com.zaltavan.module.xunyi.askdoctor;

public class Question {
	public String title;
	public int icon;

}
