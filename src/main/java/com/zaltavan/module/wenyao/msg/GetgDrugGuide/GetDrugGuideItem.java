/*
 * One parsed drug guide entry, filled field by field by MsgGetDrugGuide.parseJSON.
 */
package com.zaltavan.module.wenyao.msg.GetgDrugGuide;

public class GetDrugGuideItem {

	public String content; // 文案

	public String sign; // 署名

	public String url; // 跳转地址
}
