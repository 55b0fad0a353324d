/*
 * Describes the GET request for one page of a user's collected items and turns the JSON reply into
 * page numbers and a list of CollectInfo. The reply's data object carries page, page_count and
 * collect_list, each read only when present.
 */
package com.zaltavan.module.myservice.shop.mycollect;

import com.zaltavan.module.shop.data.CollectInfo;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgGetCollect extends zaltaVanMessage {
	/**
	 * Page number and total page count as the server reports them; both stay 0 if the reply omits
	 * them.
	 */
	public int page;
	public int page_count;
	public static final String MSGTITLE = "获取收藏";

	/**
	 * Filled by parseJSON, one entry per key of collect_list; the activity either keeps this list
	 * or appends its entries.
	 */
	public ArrayList<CollectInfo> coolectlist = new ArrayList<CollectInfo>();

	public MsgGetCollect(IHttpListener listener, String uid, String page) {
		super(listener);
		isJson = true;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL = "http://mall.store.example/api/mobile.php?ac=getmycollect&uid=" + uid + "&page=" + page;
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("data") && jsonObj.has("data")) {
			JSONObject json = jsonObj.getJSONObject("data");
			if (json.has("page")) {
				page = json.getInt("page");
			}
			if (json.has("page_count")) {
				page_count = json.getInt("page_count");
			}
			if (json.has("collect_list")) {
				// collect_list is an object keyed by id, not an array
				JSONObject collect = json.getJSONObject("collect_list");
				// names() gives null for an object with no keys, so an empty collect_list leaves
				// the list empty.
				JSONArray array = collect.names();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						String key = (String) array.get(i);
						if (collect.has(key)) {
							JSONObject t = collect.getJSONObject(key);
							// Fields missing from an entry keep CollectInfo's defaults, and every
							// value that is present is read as a string.
							CollectInfo item = new CollectInfo();
							if (t.has("rec_id")) {
								item.rec_id = t.getString("rec_id");
							}
							if (t.has("is_attention")) {
								item.is_attention = t.getString("is_attention");
							}
							if (t.has("goods_id")) {
								item.goods_id = t.getString("goods_id");
							}
							if (t.has("goods_name")) {
								item.goods_name = t.getString("goods_name");
							}
							if (t.has("market_price")) {
								item.market_price = t.getString("market_price");
							}
							if (t.has("shop_price")) {
								item.shop_price = t.getString("shop_price");
							}
							if (t.has("promote_price")) {
								item.promote_price = t
										.getString("promote_price");
							}if (t.has("goods_thumb")) {
								item.goods_thumb = t
										.getString("goods_thumb");
							}if (t.has("add_time")) {
								item.add_time = t.getString("add_time");
							}
							coolectlist.add(item);
						}
					}
				}
				

			}
		}
	}
}
