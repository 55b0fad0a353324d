/*
 * Holds one time-limited group deal, with every field kept as a string that defaults to empty. The
 * constructor sets isJson to false, and parseXML stores the URL-decoded text of an item element in
 * content. parseJSON2 instead fills all the deal fields from a "data" object, while parseJSON
 * keeps "data" as one string in content.
 */
package com.zaltavan.module.group.detail;

import android.util.Xml;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.io.InputStream;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class MsgGroupDetail extends zaltaVanMessage {
	public static final String MSGTITLE= "限时抢购详情";
	public String id = "";
	public String name = "";
	public String bigimg = "";
	public String current_price_format = "";
	public String origin_price_format = "";
	public String begin_time = "";
	/**
	 * end_time is read as seconds through Long.parseLong, so the empty default or any non-numeric
	 * value shows the deal as ended.
	 */
	public String end_time = "";
	public String deal_success_num = "";
	public String discount = "";
	public String save_price_format = "";
	public String intro = "";
	public String content = "";
	public String next_url = "";
	public String prev_url = "";

	public MsgGroupDetail(IHttpListener listener, String url) {
		super(listener);
		isJson = false;
		this.msgTitle = MSGTITLE;
		this.setRequestMethod("GET");
		// connectURL is the caller's URL exactly as given; nothing is appended here.
		this.connectURL = url;
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		if (jsonObj.has("data")) {
			content = jsonObj.getString("data");
		}
	}
	
	@Override
	protected void parseXML(InputStream inStream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int eventType = parser.getEventType();
		boolean loop = true;
		// loop lets the closing tag of an item or error element end parsing before END_DOCUMENT.
		while (eventType != XmlPullParser.END_DOCUMENT && loop) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String startTagName = parser.getName();
				if (startTagName.equalsIgnoreCase("item")) {
					// Single-argument URLDecoder.decode uses the platform default charset for
					// percent escapes and also turns '+' into a space.
					content = URLDecoder.decode(parser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				String tagName = parser.getName();
				if (tagName.equalsIgnoreCase("item")) {
					loop = false;
				}else if(tagName.equalsIgnoreCase("error")){
					loop = false;
				}
				break;
			}
			eventType = parser.next();
		}
	}
	
	/**
	 * Public entry that fills the deal fields from a JSON object the caller has already parsed,
	 * without sending any request.
	 */
	public void parseJSON2(JSONObject jsonObj) throws JSONException {
		parseJSON3(jsonObj);
	}
	protected void parseJSON3(JSONObject jsonObj) throws JSONException {
		// A key missing from "data" leaves the field's current value, so a second call merges
		// rather than resets. A missing "data" key changes nothing.
		if (jsonObj.has("data")) {
			JSONObject json = jsonObj.getJSONObject("data");
			if (json.has("id")) {
				id = json.getString("id");
			}
			if (json.has("name")) {
				name = json.getString("name");
			}
			if (json.has("bigimg")) {
				bigimg = json.getString("bigimg");
			}
			if (json.has("current_price_format")) {
				current_price_format = json.getString("current_price_format");
			}
			if (json.has("origin_price_format")) {
				origin_price_format = json.getString("origin_price_format");
			}
			if (json.has("begin_time")) {
				begin_time = json.getString("begin_time");
			}
			if (json.has("end_time")) {
				end_time = json.getString("end_time");
			}
			if (json.has("deal_success_num")) {
				deal_success_num = json.getString("deal_success_num");
			}
			if (json.has("discount")) {
				discount = json.getString("discount");
			}
			if (json.has("save_price_format")) {
				save_price_format = json.getString("save_price_format");
			}
			if (json.has("intro")) {
				intro = json.getString("intro");
			}
			if (json.has("content")) {
				content = json.getString("content");
			}
			if (json.has("next_url")) {
				next_url = json.getString("next_url");
			}
			if (json.has("prev_url")) {
				prev_url = json.getString("prev_url");
			}
		}
	}
}
