/*
 * Requests one promotion's text by GET and keeps the content string from the reply's data object.
 */
package com.zaltavan.module.shop.shoppromotion;

import android.util.Log;

import com.zaltavan.net.RequestParameters;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgShopPromotion extends zaltaVanMessage {
	
	public String content;
	public static final String MSGTITLE = "优惠促销";
	
	public MsgShopPromotion(IHttpListener listener, String tid, String url) {
		super(listener);
		isJson = true;
		this.content = "";
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		// An empty tid with a non-null url sends the request to url verbatim; otherwise the query
		// is built from tid, so tid must be non-null, and a failure there is only logged.
		if(tid.equals("") && url != null){
			connectURL = url;
		}else{
			RequestParameters parameters = new RequestParameters();
			try {
				parameters.put("ac", "getshoppromotion");
				parameters.put("tid", tid);
				connectURL = "http://mall.shop.example/api/mobile.php?" + parameters.toString();
			} catch (Exception e) {
				Log.d("MsgCheckOrder", "Exception == " + e.getMessage());
			}
		}
		
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// data is read as an object, not an array; without data or content, content stays the
		// empty string.
		if (jsonObj.has("data")) {
			JSONObject object = jsonObj.getJSONObject("data");
			if(object.has("content")){
				this.content = object.getString("content");
			}
		}
		
	}
	
    
}
