/*
 * Holds one shop-summary reply. Its string fields start empty so absent JSON keys leave them
 * empty, and both lists start empty and are filled only by appending during parsing.
 */
package com.zaltavan.module.myservice.shop;

import com.zaltavan.module.shop.data.CollectInfo;
import com.zaltavan.module.shop.data.OrderListInfo;

import java.util.ArrayList;

public class MyShopInfo {
	public String user_id = "";
	public String user_money = "";
	public String email = "";
	public String bonus_sum = "";
	public String order_sum = "";
	public String collect_sum = "";
	public ArrayList<OrderListInfo> orderListInfo = new ArrayList<OrderListInfo>();
	public ArrayList<CollectInfo> collectListInfo = new ArrayList<CollectInfo>();
}
