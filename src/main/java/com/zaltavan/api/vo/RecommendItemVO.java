/*
 * One recommended product; stock and price arrive as strings and must be parsed before any
 * arithmetic.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class RecommendItemVO {
	@Expose
	public int itemId;
	@Expose
	public String stock;
	@Expose
	public String productSellingPrice;
	@Expose
	public String productName;
	@Expose
	public String productImgUrl;
}
