/*
 * Holds one order's details as strings in three parts: the buyer, the order's state and a list of
 * goods lines. Every field starts as an empty string.
 */
package com.zaltavan.module.myservice.shop.orderdetail;

import java.util.ArrayList;

public class OrderDetail {
	// 收件人信息
	public UserData userData = new UserData();
	// 订单信息
	public OrderData orderData = new OrderData();

	/**
	 * ShopOrderDetailActivity reads only the first entry of this list.
	 */
	public ArrayList<GoodData> goodList = new ArrayList<GoodData>();

	/**
	 * This is a non-static inner class, so an instance can only be made through an enclosing
	 * OrderDetail, as detail.new UserData(). OrderData and GoodData work the same way.
	 */
	public class UserData {
		/**
		 * 用户id
		 */
		public String user_id = "";
		/**
		 * 邮箱
		 */
		public String email = "";
		/**
		 * 用户名
		 */
		public String user_name = "";
		/**
		 * 收货人
		 */
		public String consignee = "";
		/**
		 * 手机号码
		 */
		public String mobile = "";

	}

	/**
	 * ShopOrderDetailActivity compares order_status and shipping_status with literal strings such
	 * as "1" and "2" to choose its buttons.
	 */
	public class OrderData {
		/**
		 * 订单id
		 */
		public String order_id = "";
		/**
		 * 订单编号
		 */
		public String order_sn = "";
		/**
		 * 订单状态
		 */
		public String order_status = "";
		/**
		 * 订单状态文字
		 */
		public String order_status_name = "";
		/**
		 * 配送状态
		 */
		public String shipping_status = "";
		/**
		 * 支付状态
		 */
		public String pay_status = "";
		/**
		 * 收货人
		 */
		public String consignee = "";
		/**
		 * 收货人手机号
		 */
		public String mobile = "";

	}

	public class GoodData {
		/**
		 * 购物车ID
		 */
		public String rec_id = "";
		/**
		 * 商品ID
		 */
		public String goods_id = "";
		/**
		 * 商品名称
		 */
		public String goods_name = "";
		/**
		 * 货号
		 */
		public String goods_sn = "";
		/**
		 * 商城价
		 */
		public String market_price = "";
		/**
		 * 数量
		 */
		public String goods_number = "";
		/**
		 * 售价
		 */
		public String goods_price = "";
		/**
		 * 商品规格属性
		 */
		public String goods_attr = "";
		/**
		 * 是否是实物
		 */
		public String is_real = "";
		/**
		 * 父ID
		 */
		public String parent_id = "";
		/**
		 * 是否是赠品
		 */
		public String is_gift = "";
		/**
		 * 总价
		 */
		public String subtotal = "";
		/**
		 * 扩展分类
		 */
		public String extension_code = "";
		/**
		 * 小图
		 */
		public String goods_thumb = "";
		/**
		 * 实付
		 */
		public String order_amount = "";
	}
}
