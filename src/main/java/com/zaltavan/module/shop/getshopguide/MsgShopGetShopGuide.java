/*
 * Describes the GET request for the shop guide and turns its JSON reply into a list of
 * ShopGuideInfo items.
 */
package com.zaltavan.module.shop.getshopguide;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgShopGetShopGuide extends zaltaVanMessage {

	public static final String MSGTITLE = "商城导购";
	/**
	 * Filled by parseJSON; stays null until a reply containing a "data" array has been parsed.
	 */
	public List<ShopGuideInfo> itemList;
	
	public MsgShopGetShopGuide(IHttpListener listener) {
		super(listener);
		isJson = true;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL = "http://mall.shop.example/api/mobile.php?ac=getshopguide";
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		JSONArray jsonArray;
		JSONObject object;
		ShopGuideInfo item;

		// Without a "data" key itemList is left untouched; each array element becomes one
		// ShopGuideInfo, and a missing key keeps that field's empty-string default.
		if (jsonObj.has("data")) {
			jsonArray = jsonObj.getJSONArray("data");
			itemList = new ArrayList<ShopGuideInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				item = new ShopGuideInfo();
				object = jsonArray.getJSONObject(i);
				if (object.has("content")) {
					item.content = object.getString("content");
				}
				if (object.has("url")) {
					item.url = object.getString("url");
				}
				if (object.has("sign")) {
					item.sign = object.getString("sign");
				}
				itemList.add(item);
			}
		}
	}
}
