/*
 * One shop-guide entry; fields default to empty strings so absent JSON keys never leave nulls.
 */
package com.zaltavan.module.shop.getshopguide;

public class ShopGuideInfo {

	public String content = "";
	public String sign = "";
	public String url = "";
}
