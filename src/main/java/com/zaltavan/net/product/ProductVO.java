/*
 * Mutable product record that both parseXML methods fill one field at a time from the server
 * reply; any field whose element is absent keeps its default.
 */
package com.zaltavan.net.product;

import java.util.Vector;

public class ProductVO {
	public String productId;
	public String merchantId;
	//商家ID
	public String merchantIds;

	public String rating;

	public String code;
	public String cnName;
	public String enName;
	public String brandName;
	public String description;
	public String advertisement;

	//产品图
	public Vector<String> midleProductUrl = new Vector<String>();
	public String midleDefaultProductUrl;
	public String miniDefaultProductUrl;
	public String hotProductUrl;
	public String hotProductUrlForWinSys;

	public String shoppingCount;

	public String maketPrice;
	/**
	 * Starts as a placeholder, so a reply without a price element still leaves non-null text here.
	 */
	public String price = "----";
	public boolean canBuy;
	public String specialType;
	public String product_type;
	public String product_sale_type;
}
