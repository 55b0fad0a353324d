/*
 * Builds a GET request for one product's details and turns its JSON reply into a GoodDetail
 * object. The constructor chooses the request address and marks the message as JSON and GET.
 * parseJSON then fills the public goodDetail field, which callers read once the message comes
 * back. Every value is copied as a string, with no parsing of numbers or dates.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import com.zaltavan.net.product.GoodDetail;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgShopGetGoodsDetail extends zaltaVanMessage{
	public static final String MSGTITLE = "商品详情";
	/**
	 * Stays null until parseJSON finds a "data" object in the reply, so callers should check for
	 * null before use.
	 */
	public GoodDetail goodDetail;

	/**
	 * Either gid or url sets the address. The supplied url is used as is only when gid is the
	 * empty string and url is not null. Otherwise gid becomes the gid query value. For example,
	 * gid "12" with any url requests the item with gid 12.
	 */
	public MsgShopGetGoodsDetail(IHttpListener listener, String gid, String url) {
		super(listener);
		isJson = true;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		
		if (gid.equals("") && url != null) {
			connectURL = url;
		} else {
			// gid is appended as is, with no encoding, after the fixed endpoint path.
			connectURL = "http://mall.shop.example/api/mobile.php?ac=getgoodsdetail&gid=" + gid; 
		}
	}
	
	
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("data")) {
			JSONObject data = jsonObj.getJSONObject("data");
			
			// A new object is built on every parse, so values from an earlier reply are not
			// carried over.
			goodDetail = new GoodDetail();
			
			// Each key below goes to the GoodDetail field of the same name. A new field needs both
			// a GoodDetail member and a line here. Keys in the reply that are not listed are
			// ignored.
			if (data.has("goods_id")) {goodDetail.goods_id = data.getString("goods_id");}
			if (data.has("cat_id")) {goodDetail.cat_id = data.getString("cat_id");}
			if (data.has("goods_sn")) {goodDetail.goods_sn = data.getString("goods_sn");}
			if (data.has("goods_name")) {goodDetail.goods_name = data.getString("goods_name");}
			if (data.has("goods_name_style")) {goodDetail.goods_name_style = data.getString("goods_name_style");}
			if (data.has("click_count")) {goodDetail.click_count = data.getString("click_count");}
			if (data.has("brand_id")) {goodDetail.brand_id = data.getString("brand_id");}
			if (data.has("provider_name")) {goodDetail.provider_name = data.getString("provider_name");}
			if (data.has("goods_number")) {goodDetail.goods_number = data.getString("goods_number");}
			if (data.has("goods_weight")) {goodDetail.goods_weight = data.getString("goods_weight");}
			// The three raw prices are kept as sent. The formatted price fields further down also
			// come straight from the reply; this code does not compute them.
			if (data.has("market_price")) {goodDetail.market_price = data.getString("market_price");}
			if (data.has("shop_price")) {goodDetail.shop_price = data.getString("shop_price");}
			if (data.has("promote_price")) {goodDetail.promote_price = data.getString("promote_price");}
			// Promotion start and end dates are stored as raw text, with no date parsing or range
			// check here.
			if (data.has("promote_start_date")) {goodDetail.promote_start_date = data.getString("promote_start_date");}
			if (data.has("promote_end_date")) {goodDetail.promote_end_date = data.getString("promote_end_date");}
			if (data.has("warn_number")) {goodDetail.warn_number = data.getString("warn_number");}
			if (data.has("keywords")) {goodDetail.keywords = data.getString("keywords");}
			if (data.has("goods_brief")) {goodDetail.goods_brief = data.getString("goods_brief");}
			if (data.has("goods_desc")) {goodDetail.goods_desc = data.getString("goods_desc");}
			if (data.has("goods_thumb")) {goodDetail.goods_thumb = data.getString("goods_thumb");}
			if (data.has("goods_img")) {goodDetail.goods_img = data.getString("goods_img");}
			if (data.has("original_img")) {goodDetail.original_img = data.getString("original_img");}
			if (data.has("cat_list_img")) {goodDetail.cat_list_img = data.getString("cat_list_img");}
			if (data.has("cat_grid_img")) {goodDetail.cat_grid_img = data.getString("cat_grid_img");}
			if (data.has("cat_index_img")) {goodDetail.cat_index_img = data.getString("cat_index_img");}
			if (data.has("is_real")) {goodDetail.is_real = data.getString("is_real");}
			if (data.has("extension_code")) {goodDetail.extension_code = data.getString("extension_code");}
			if (data.has("is_on_sale")) {goodDetail.is_on_sale = data.getString("is_on_sale");}
			if (data.has("is_alone_sale")) {goodDetail.is_alone_sale = data.getString("is_alone_sale");}
			if (data.has("is_shipping")) {goodDetail.is_shipping = data.getString("is_shipping");}
			if (data.has("integral")) {goodDetail.integral = data.getString("integral");}
			if (data.has("add_time")) {goodDetail.add_time = data.getString("add_time");}
			if (data.has("sort_order")) {goodDetail.sort_order = data.getString("sort_order");}
			if (data.has("is_delete")) {goodDetail.is_delete = data.getString("is_delete");}
			if (data.has("is_best")) {goodDetail.is_best = data.getString("is_best");}
			if (data.has("is_new")) {goodDetail.is_new = data.getString("is_new");}
			if (data.has("is_hot")) {goodDetail.is_hot = data.getString("is_hot");}
			if (data.has("is_promote")) {goodDetail.is_promote = data.getString("is_promote");}
			if (data.has("bonus_type_id")) {goodDetail.bonus_type_id = data.getString("bonus_type_id");}
			if (data.has("last_update")) {goodDetail.last_update = data.getString("last_update");}
			if (data.has("goods_type")) {goodDetail.goods_type = data.getString("goods_type");}
			if (data.has("seller_note")) {goodDetail.seller_note = data.getString("seller_note");}
			if (data.has("give_integral")) {goodDetail.give_integral = data.getString("give_integral");}
			if (data.has("rank_integral")) {goodDetail.rank_integral = data.getString("rank_integral");}
			if (data.has("suppliers_id")) {goodDetail.suppliers_id = data.getString("suppliers_id");}
			if (data.has("is_check")) {goodDetail.is_check = data.getString("is_check");}
			if (data.has("history_sales")) {goodDetail.history_sales = data.getString("history_sales");}
			if (data.has("month_sales")) {goodDetail.month_sales = data.getString("month_sales");}
			if (data.has("measure_unit")) {goodDetail.measure_unit = data.getString("measure_unit");}
			if (data.has("goods_brand")) {goodDetail.goods_brand = data.getString("goods_brand");}
			if (data.has("brand_desc")) {goodDetail.brand_desc = data.getString("brand_desc");}
			if (data.has("bonus_money")) {goodDetail.bonus_money = data.getString("bonus_money");}
			if (data.has("comment_rank")) {goodDetail.comment_rank = data.getString("comment_rank");}
			if (data.has("comment_count")) {goodDetail.comment_count = data.getString("comment_count");}
			if (data.has("rank_price")) {goodDetail.rank_price = data.getString("rank_price");}
			if (data.has("discount_rate")) {goodDetail.discount_rate = data.getString("discount_rate");}
			// The formatted prices and the discount values sit next to the raw prices above and
			// are copied the same way, one key to one field.
			if (data.has("market_price_formated")) {goodDetail.market_price_formated = data.getString("market_price_formated");}
			if (data.has("shop_price_formated")) {goodDetail.shop_price_formated = data.getString("shop_price_formated");}
			if (data.has("promote_price_discount_rate")) {goodDetail.promote_price_discount_rate = data.getString("promote_price_discount_rate");}
			if (data.has("promote_price_org")) {goodDetail.promote_price_org = data.getString("promote_price_org");}
			if (data.has("gmt_end_time")) {goodDetail.gmt_end_time = data.getString("gmt_end_time");}
		}
	}
}
