/*
 * Requests a page of goods and parses the reply into GoodThumb items plus page and page_count.
 * Either constructor sets the address and the isJson and isGson flags. The class overrides both
 * parseJSON, which reads a "data" object, and parseGSON, which streams top-level keys. Both fill
 * the same public fields.
 */
package com.zaltavan.module.shop.getgoodslist;

import android.util.Log;

import com.google.gson.stream.JsonReader;
import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.product.GoodThumb;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgGetGoodsList extends zaltaVanMessage {
	public static final String MSGTITLE = "商品列表";
	/**
	 * Under parseJSON this stays null when data or goods_list is missing, or when goods_list is
	 * null or "[]". parseGSON always replaces it with a new list.
	 */
	public List<GoodThumb> itemList;
	public int page, page_count;

	public MsgGetGoodsList(IHttpListener listener, String cid, String bid,
			String aid, String page, String sort, String order) {
		super(listener);
		isJson = true;
		// isGson is true only for a non-empty sort. Sort "price" sets it; sort null or "" clears
		// it.
		if (sort != null && !sort.equals("")) {
			isGson = true;
		} else {
			isGson = false;
		}
		msgTitle = MSGTITLE;
		setRequestMethod("GET");

		// ac is always getgoodslist. The other six values are passed through as given.
		RequestParameters parameters = new RequestParameters();
		try {
			parameters.put("ac", "getgoodslist");
			parameters.put("cid", cid);
			parameters.put("bid", bid);
			parameters.put("aid", aid);
			parameters.put("page", page);
			parameters.put("sort", sort);
			parameters.put("order", order);
			connectURL = "http://mall.shop.example/api/mobile.php?" + parameters.toString();
		} catch (Exception e) {
			Log.d("MsgCheckOrder", "Exception == " + e.getMessage());
		}
	}
	
	public MsgGetGoodsList(IHttpListener listener, String url) {
		super(listener);
		isJson = true;
		// The url form always sets isGson.
		isGson = true;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL = url;
	}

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

			if (data.has("goods_list")) {
				Object cc = data.get("goods_list");
				String aa = cc.toString();
				// goods_list is read only when its text is neither "null" nor "[]". Any other
				// value must be a JSON object keyed by id, or getJSONObject throws.
				if (aa != null && !aa.equals("null") && !aa.equals("[]")) {
					JSONObject goods = data.getJSONObject("goods_list");
					JSONArray keys = goods.names();

					itemList = new ArrayList<GoodThumb>();
					for (int i = 0; i < keys.length(); i++) {
						String temp = keys.getString(i);
						// Each value is fetched as text and parsed again into its own JSONObject
						// before its fields are copied.
						String j = goods.getString(temp);
						JSONObject js = new JSONObject(j);

						GoodThumb item = new GoodThumb();
						if (js.has("goods_id")) {
							item.goods_id = js.getString("goods_id");
						}
						if (js.has("name")) {
							item.goods_name = js.getString("name");
						}
						if (js.has("market_price")) {
							item.market_price = js.getString("market_price");
						}
						if (js.has("shop_price")) {
							item.shop_price = js.getString("shop_price");
						}
						if (js.has("discount_rate")) {
							item.discount_rate = js.getString("discount_rate");
						}
						if (js.has("goods_thumb")) {
							item.goods_thumb = js.getString("goods_thumb");
						}
						if (js.has("url")) {
							item.url = js.getString("url");
						}
						
						itemList.add(item);
					}
				}
			}
		}
	}
	
	@Override
	protected void parseGSON(JsonReader jsonReader) throws IOException {
		// Reads page, page_count and goods_list as top-level keys; unlike parseJSON, there is no
		// "data" wrapper.
		jsonReader.beginObject();

		// Created before reading, so callers get an empty list, not null, when no goods are read.
		itemList = new ArrayList<GoodThumb>();
		while (jsonReader.hasNext()) {
			String name = jsonReader.nextName();
			if (name.equals("page")) {
				page = jsonReader.nextInt();
			} else if (name.equals("page_count")) {
				page_count = jsonReader.nextInt();
			} else if (name.equals("goods_list")) {
				// goods_list is read only if page_count came earlier in the same object and was
				// nonzero. If goods_list comes first, page_count is still 0 and the goods are
				// skipped.
				if (page_count != 0) {
					jsonReader.beginObject();
					while (jsonReader.hasNext()) {
						// goods are keyed by id; the key itself is not needed
						jsonReader.nextName();
						jsonReader.beginObject();

						GoodThumb item = new GoodThumb();
						while (jsonReader.hasNext()) {
							name = jsonReader.nextName();
							if (name.equals("goods_id")) {
								item.goods_id = jsonReader.nextString();
							} else if (name.equals("name")) {
								item.goods_name = jsonReader.nextString();
							} else if (name.equals("market_price")) {
								item.market_price = jsonReader.nextString();
							} else if (name.equals("shop_price")) {
								item.shop_price = jsonReader.nextString();
							} else if (name.equals("discount_rate")) {
								item.discount_rate = jsonReader.nextString();
							} else if (name.equals("goods_thumb")) {
								item.goods_thumb = jsonReader.nextString();
							} else if (name.equals("url")) {
								item.url = jsonReader.nextString();
							} else {
								// Unknown fields are skipped so the reader stays on the next name.
								jsonReader.skipValue();
							}
						}

						itemList.add(item);
						// Closes each item object before the next id key is read.
						jsonReader.endObject();
					}
					jsonReader.endObject();
				} else {
					jsonReader.skipValue();
				}
			} else {
				jsonReader.skipValue();
			}
		}
		// Closes the top-level object opened at the start; every key inside must be consumed
		// first.
		jsonReader.endObject();
	}
}
