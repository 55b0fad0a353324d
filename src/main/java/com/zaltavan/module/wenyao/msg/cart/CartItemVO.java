/*
 * Holds one cart line: its product, update type and purchase quantity, all as text.
 */
package com.zaltavan.module.wenyao.msg.cart;

import com.zaltavan.net.product.ProductVO;

public class CartItemVO {
	public String updateType;// 状态功能
	public ProductVO product;// 产品
	public String buyQuantity;// 购买数量
}
