/*
 * Plain data holder for one product record, with no behaviour of its own: every attribute,
 * including prices, counts, flags and timestamps, is kept as text rather than as a number or
 * boolean.
 */
package com.zaltavan.net.product;

/**
 * Each field starts as the empty string rather than null, so string methods can be called on any
 * field that was never assigned. Values such as shop_price, goods_number or is_on_sale stay text
 * and must be converted by whoever reads them.
 */
public class GoodDetail{
	public String goods_id = "";
	public String cat_id = "";
	public String goods_sn = "";
	public String goods_name = "";
	public String goods_name_style = "";
	public String click_count = "";
	public String brand_id = "";
	public String provider_name = "";
	public String goods_number = "";
	public String goods_weight = "";
	public String market_price = "";
	public String shop_price = "";
	public String promote_price = "";
	public String promote_start_date = "";
	public String promote_end_date = "";
	public String warn_number = "";
	public String keywords = "";
	public String goods_brief = "";
	public String goods_desc = "";
	public String goods_thumb = "";
	public String goods_img = "";
	public String original_img = "";
	public String cat_list_img = "";
	public String cat_grid_img = "";
	public String cat_index_img = "";
	public String is_real = "";
	public String extension_code = "";
	public String is_on_sale = "";
	public String is_alone_sale = "";
	public String is_shipping = "";
	public String integral = "";
	public String add_time = "";
	public String sort_order = "";
	public String is_delete = "";
	public String is_best = "";
	public String is_new = "";
	public String is_hot = "";
	public String is_promote = "";
	public String bonus_type_id = "";
	public String last_update = "";
	public String goods_type = "";
	public String seller_note = "";
	public String give_integral = "";
	public String rank_integral = "";
	public String suppliers_id = "";
	public String is_check = "";
	public String history_sales = "";
	public String month_sales = "";
	public String measure_unit = "";
	public String goods_brand = "";
	public String brand_desc = "";
	public String bonus_money = "";
	public String comment_rank = "";
	public String comment_count = "";
	public String rank_price = "";
	public String discount_rate = "";
	/**
	 * The formatted price fields are separate strings beside market_price and shop_price, so
	 * assigning one does not update the other.
	 */
	public String market_price_formated = "";
	public String shop_price_formated = "";
	public String promote_price_discount_rate = "";
	public String promote_price_org = "";
	public String gmt_end_time = "";
}
