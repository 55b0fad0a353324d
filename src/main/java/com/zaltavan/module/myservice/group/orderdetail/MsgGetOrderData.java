/*
 * Describes a GET request to a caller-supplied URL and reads its JSON reply into public string
 * fields. parseJSON copies each known key from the reply's data object. Every field starts as an
 * empty string, so a missing key or a missing data object leaves that field empty rather than
 * null.
 */
package com.zaltavan.module.myservice.group.orderdetail;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgGetOrderData extends zaltaVanMessage {
	public static final String MSGTITLE = "查看订单详情";
	
	public String id = "";
	public String name = "";
	public String number = "";
	public String price = "";
	public String total_price = "";
	public String pay_status = "";
	public String userid = "";
	public String mobile = "";
	public String url = "";
	
	public MsgGetOrderData(IHttpListener listener, String url) {
		super(listener);
		
		isJson  = true;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		// The url field is separate from this request URL: it starts empty and is filled only from
		// the reply.
		connectURL = url;
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if(jsonObj.has("data"))
		{
			// getJSONObject throws JSONException if data is present but is not an object.
			JSONObject json = jsonObj.getJSONObject("data");
			
			if(json.has("id"))
			{
				id = json.getString("id");
			}

			if(json.has("name"))
			{
				name = json.getString("name");
			}

			if(json.has("number"))
			{
				number = json.getString("number");
			}

			if(json.has("price"))
			{
				price = json.getString("price");
			}

			if(json.has("total_price"))
			{
				total_price = json.getString("total_price");
			}

			if(json.has("pay_status"))
			{
				pay_status = json.getString("pay_status");
			}

			if(json.has("userid"))
			{
				userid = json.getString("userid");
			}

			if(json.has("mobile"))
			{
				mobile = json.getString("mobile");
			}

			if(json.has("url"))
			{
				url = json.getString("url");
			}
		}
	}
}
