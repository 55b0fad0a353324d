/*
 * Requests the shop's text links with a GET carrying ac=getshoplink and parses the reply's data
 * array into ShopLinkInfo entries, each with url, sign and title.
 */
package com.zaltavan.module.shop.shoplink;

import android.util.Log;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgShopLink extends zaltaVanMessage {
	
	/**
	 * Created empty in the constructor, so it is never null; parseJSON appends, so parsing a
	 * second reply adds to the existing entries.
	 */
	public ArrayList<ShopLinkInfo> shopLinkInfoList;
	public static final String MSGTITLE = "商城文字链接";
	
	public MsgShopLink(IHttpListener listener) {
		super(listener);
		isJson = true;
		shopLinkInfoList = new ArrayList<ShopLinkInfo>();
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		RequestParameters parameters = new RequestParameters();
		// A failure while building the parameters is only logged, leaving connectURL unassigned
		// here.
		try {
			parameters.put("ac", "getshoplink");
			connectURL = "http://mall.shop.example/api/mobile.php?" + parameters.toString();
		} catch (Exception e) {
			Log.d("MsgCheckOrder", "Exception == " + e.getMessage());
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("data")) {
			JSONArray jsonArray = jsonObj.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.getJSONObject(i);
				ShopLinkInfo item = new ShopLinkInfo();
				// Missing keys keep the empty-string defaults set in ShopLinkInfo.
				if(temp.has("url")){
					item.url = temp.getString("url");
				}
				
				if(temp.has("sign")){
					item.sign = temp.getString("sign");
				}
				
				if(temp.has("title")){
					item.title = temp.getString("title");
				}
				
				shopLinkInfoList.add(item);
			}
		}
	}
	
}
