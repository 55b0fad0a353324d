/*
 * One group order row as parsed from the reply; every field defaults to an empty string.
 */
package com.zaltavan.module.myservice.group;

public class MyTuanOrder {
	public String id = "";
	public String order_sn = "";
	public String name = "";
	public String total_price = "";
	public String pay_status = "";
	public String create_time = "";
	public String url = "";
}
