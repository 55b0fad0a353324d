/*
 * Requests one page of shop search results for a keyword, sort field and sort direction, and reads
 * the goods into GoodThumb items. Two parsers fill the same fields: parseJSON walks an org.json
 * tree under data, and parseGSON streams the reply with a Gson JsonReader. In both, goods_list is
 * an object keyed per good whose values are the goods, and each good's listed fields are copied as
 * strings.
 */
package com.zaltavan.module.shop.search;

import android.net.Uri;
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

public class MsgShopSearch extends zaltaVanMessage {
	public static final String MSGTITLE = "商城搜索";

	public int page;
	public int page_count;
	/**
	 * parseJSON leaves this null when goods_list is missing; parseGSON creates it before reading
	 * any field, so there it is empty rather than null.
	 */
	public List<GoodThumb> itemList;

	public MsgShopSearch(IHttpListener _listener, String keywords,
			String curPage, String sort, String order) {
		super(_listener);
		this.isJson = true;
		this.isGson = true;
		this.msgTitle = MSGTITLE;
		setRequestMethod("GET");
		RequestParameters rp = new RequestParameters();
		try {
			// The key carries its own ampersand because the parameter string is appended directly
			// after the encoded keywords with no separator added.
			rp.put("&page", curPage);
			rp.put("sort", sort);
			rp.put("order", order);
			// Only the keywords pass through Uri.encode here; page, sort and order go through
			// RequestParameters.
			connectURL = "http://mall.example/api/mobile.php?" + "ac=searchgoodslist&keywords="
					+ Uri.encode(keywords) + rp.toString();
		} catch (Exception e) {
			Log.d("MsgCheckOrder", "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		String key, value;
		JSONObject json = null;
		JSONObject js = null;
		JSONArray jsonArr = null;
		if (!jsonObj.has("data"))
			return;
		json = jsonObj.getJSONObject("data");
		if (json.has("page")) {
			page = json.getInt("page");
		}
		if (json.has("page_count")) {
			page_count = json.getInt("page_count");
		}
		if (!json.has("goods_list"))
			return;
		// goods_list must be an object here, not an array, or getJSONObject throws.
		json = json.getJSONObject("goods_list");
		jsonArr = json.names();
		itemList = new ArrayList<GoodThumb>();
		// Items follow the order returned by names(); the goods' keys themselves are not kept.
		for (int i = 0; i < jsonArr.length(); i++) {
			key = jsonArr.getString(i);
			// Each value is read as text and re-parsed into its own JSONObject, so a value that is
			// not object text makes the constructor throw.
			value = json.getString(key);
			js = new JSONObject(value);
			GoodThumb item = new GoodThumb();
			if (js.has("goods_id")) {
				item.goods_id = js.getString("goods_id");
			}
			if (js.has("goods_name")) {
				item.goods_name = js.getString("goods_name");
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

	@Override
	protected void parseGSON(JsonReader jsonReader) throws IOException {
		String name;
		
		// Expects the reader at the start of the object holding page, page_count and goods_list,
		// and consumes it up to its closing brace.
		jsonReader.beginObject();
		itemList = new ArrayList<GoodThumb>();
		while (jsonReader.hasNext()) {
			name = jsonReader.nextName();
			if (name.equals("page")) {
				page = jsonReader.nextInt();
			} else if (name.equals("page_count")) {
				page_count = jsonReader.nextInt();
			} else if (name.equals("goods_list")) {
				// page_count is only set when its key comes before goods_list in the stream; if
				// goods_list comes first it still holds its earlier value, 0 on a fresh message,
				// and the goods are skipped, leaving itemList empty.
				if(page_count!=0){
				// goods_list is an object whose values are the goods
				jsonReader.beginObject();
				while (jsonReader.hasNext()) {
					// The good's key is read only to advance the reader and is then overwritten.
					name = jsonReader.nextName();
					jsonReader.beginObject();
					GoodThumb item = new GoodThumb();
					while (jsonReader.hasNext()) {
						name = jsonReader.nextName();
						if (name.equals("goods_id")) {
							item.goods_id = jsonReader.nextString();
						} else if (name.equals("goods_name")) {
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
							// Unknown fields are skipped so the reader stays aligned for the next
							// name; the fields above use nextString, which also accepts numbers
							// and returns their text.
							jsonReader.skipValue();
						}
					}
					itemList.add(item);
					// Closes the good after all its fields are read; the item is already in the
					// list.
					jsonReader.endObject();
				}
				jsonReader.endObject();
				} else {
					jsonReader.skipValue();
				}
			} else {
				// Any other top-level key is skipped whole.
				jsonReader.skipValue();
			}
		}
		jsonReader.endObject();
	}
}
