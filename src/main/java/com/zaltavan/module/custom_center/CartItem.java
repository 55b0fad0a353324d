/*
 * One cart row: database key, product id, check state, title and price text.
 */
package com.zaltavan.module.custom_center;

/**
 * 存放购物车中商品的信息
 * 
 */
public class CartItem {

	public String index;
	public String productId;
	public boolean checked;
	public String title;
	public String price;

}
