/*
 * Sends a GET request for group-guide entries, read as JSON and not retried. parseJSON turns each
 * object of the "data" array into a GroupGuideData holding content, url and sign.
 */
package com.zaltavan.module.group;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgGetGroupGuide extends zaltaVanMessage {
	public static final String MSGTITLE = "限时抢购导购位";
	public MsgGetGroupGuide(IHttpListener listener) {
		super(listener);
		isJson = true;
		retry = false;
		msgTitle = MSGTITLE;
		this.setRequestMethod("GET");
		this.connectURL = "http://mall.store.example/api/mobile.php?ac=getgroupguide";
	}
	public int cuurIndex = 0;
	public List<GroupGuideData> retItems;

	public class GroupGuideData{
		public String content="";
		public String url="";
		public String sign="";
	}
	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Without a "data" key, retItems keeps its old value, which is null if nothing was parsed
		// yet. With the key, retItems is replaced by a fresh list, so an empty array gives an
		// empty list.
		if (jsonObj.has("data")){
			retItems = new ArrayList<GroupGuideData>();
			JSONArray data = jsonObj.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				GroupGuideData item = new GroupGuideData();
				JSONObject json = data.getJSONObject(i);
				// A missing key keeps the empty-string default, so an item's fields are never
				// null.
				if (json.has("content")){
					item.content = json.getString("content");
				}
				if (json.has("url")){
					item.url = json.getString("url");
				}
				if (json.has("sign")){
					item.sign = json.getString("sign");
				}
				retItems.add(item);
			}
		}
	}
}
