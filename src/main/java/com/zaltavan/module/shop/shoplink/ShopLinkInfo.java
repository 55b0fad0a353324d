/*
 * Plain holder for one shop link; fields start empty so missing JSON keys read as "".
 */
package com.zaltavan.module.shop.shoplink;

public class ShopLinkInfo {
	public String url;
	public String sign;
	public String title;
	public ShopLinkInfo(){
		this.url = "";
		this.title = "";
		this.sign = "";
	}
}
