/*
 * Plain data holder with public string fields and no behavior.
 */
package com.zaltavan.module.custom_center;

public class WendaQuestionItem
{
	public String questionid;
	public String content;
	public String id;

	public WendaQuestionItem()
	{

	}
}
