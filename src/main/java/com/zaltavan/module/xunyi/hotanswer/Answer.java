/*
 * Holds one hot-answer entry; AnswerAdapter reads title, da and answerCnt.
 */
package com.zaltavan.module.xunyi.hotanswer;

/**
 * 热门回答数据实体
 *
 */
public class Answer {
	public String id;
	public String _class;
	public String title;
	public String classId;
	public String da;
	public int statusIcon;
	public int answerCnt;
}
