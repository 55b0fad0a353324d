/*
 * Holds one category, brand or area entry from a filter reply; every field starts as an empty
 * string so keys missing from the JSON read as "" rather than null.
 */
package com.zaltavan.module.shop.shopgoodsfilter;

/**  * 商品品牌，分类列表
*/
public class ShopGoodsFilter {
	public String url = "";
	public String linkText = "";
	public String cat_id = "";
	public String cat_name = "";
	public String parent_id = "";
	public String is_show = "";
	public String brand_id = "";
	public String brand_name = "";
	public String attr_value = "";
	public String aid = "";
	
	public ShopGoodsFilter(){};
}
