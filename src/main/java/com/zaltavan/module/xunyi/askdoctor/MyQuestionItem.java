/*
 * Plain holder for one MyQuestionDb row, with one field per column.
 */
package com.zaltavan.module.xunyi.askdoctor;

public class MyQuestionItem {
	public String id;
	public String title;
	public String content;
	public int isReaded;
	public int isAnswer=1;//默认有答案

}
