/*
 * Plain holder for one coupon's fields, each kept as the text read from the reply.
 */
package com.zaltavan.module.wenyao.msg.getMyCouponList;

public class CouponVO{
	public String amount; //面值
	public String beginTime; //开始时间
	public String defineType; //类别
	public String expiredTime; //有效期
	public String id;
	public String mcsiteid; //网站id
	public String number; //编号
	public String threshOld; //可用订单的门槛
}
