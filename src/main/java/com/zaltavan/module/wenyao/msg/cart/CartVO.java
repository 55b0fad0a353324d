/*
 * Cart totals kept as strings, plus separate lists of bought items and gift items.
 */
package com.zaltavan.module.wenyao.msg.cart;

import java.util.List;

public class CartVO {
	public String totalprice;// 总金额
	public String totalsavedprice;// 总减少金额
	public String totalquantity;// 总数量
	public List<CartItemVO> buyItemList;
	public List<CartItemVO> gifItemtList;
}
