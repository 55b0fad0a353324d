/*
 * Plain holder for one search answer's id, class and title fields.
 */
package com.zaltavan.module.xunyi.askdoctor;

public class SearchAnswerItem {
	public String id;
	public String classId;
	public String _class;
	public String title;
}
