/*
 * Requests one page of an item's comments as a JSON GET and parses the reply into ShopCommentInfo
 * entries plus paging numbers. The constructor builds the address from the item id and page
 * number. parseJSON then reads data.page, data.page_count and each entry of data.comment_list.
 */
package com.zaltavan.module.shop.getgoodsdetail;

import com.zaltavan.module.shop.data.ShopCommentInfo;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgShopGetGoodsComment extends zaltaVanMessage {
	public final static String MSGTITLE = "商品评论";

	public MsgShopGetGoodsComment(IHttpListener listener,String gid,String pagenum) {
		super(listener);
		this.isJson = true;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		// gid and pagenum are concatenated into the query exactly as given, with no encoding
		// applied.
		connectURL = "http://mall.shop.example/api/mobile.php?ac=getcomment&gid="
				+ gid+"&page="+pagenum;
		
	}
	
	/**
	 * Parsed comments are appended here, and parseJSON never clears the list; page and page_count
	 * keep their default of 1 when the reply omits them.
	 */
	public ArrayList<ShopCommentInfo> items = new ArrayList<ShopCommentInfo>();
	public int page_count = 1;
	public int page = 1;
	
@Override
protected void parseJSON(JSONObject jsonObj) throws JSONException {
	if (jsonObj.has("data")) {
		JSONObject data = jsonObj.getJSONObject("data");
		if (data.has("page")) {
			page = data.getInt("page");
		}
		if (data.has("page_count")) {
			page_count = data.getInt("page_count");
		}
		if (data.has("comment_list")) {
			// 评论列表为空时返回 null 或 []，否则是以键区分的 JSONObject
			Object o = data.get("comment_list");
			// Comparing the raw value's text first means getJSONObject is never reached for a JSON
			// null or an array, where it would throw JSONException.
			String json_str = o.toString();
			if(json_str == null)
				return;
			if(json_str.equals("null"))
				return;
			if(json_str.equals("[]"))
				return;
				JSONObject comment_list = data.getJSONObject("comment_list");
				// names() gives null for an object with no keys, which ends parsing with no items
				// added.
				JSONArray names = comment_list.names();
				if(names == null)
					return;
				
				// Each key maps to one comment object, and the key itself is used only for lookup;
				// fields absent from an entry keep ShopCommentInfo's defaults.
				for (int i = 0; i < names.length(); i++) {
					String categoriy_name = (String) names.get(i);
					
					if (comment_list.has(categoriy_name)) {
						JSONObject t = comment_list.getJSONObject(categoriy_name);
						
						ShopCommentInfo item = new ShopCommentInfo();
						if (t.has("id")) {
							item.id = t.getString("id");
						}
						if (t.has("email")) {
							item.email = t.getString("email");
						}
						if (t.has("username")) {
							item.username= t.getString("username");
						}
						if (t.has("content")) {
							item.content = t.getString("content");
						}
						if (t.has("rank")) {
							item.rank = t.getString("rank");
						}
						if (t.has("re_content")) {
							item.re_content = t.getString("re_content");
						}
						if (t.has("re_add_time")) {
							item.re_add_time = t.getString("re_add_time");
						}
						if (t.has("re_email")) {
							item.re_email = t.getString("re_email");
						}
						if (t.has("re_username")) {
							item.re_username = t.getString("re_username");
						}
						if (t.has("add_time")) {
							item.add_time = t.getString("add_time");
						}
						items.add(item);
					}
		}
		}
		
			
		}
	
	}



}
