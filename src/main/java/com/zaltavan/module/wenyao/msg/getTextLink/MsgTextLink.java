/*
 * Sends a GET request for the text-link list and turns the JSON reply into TextLinkItem objects in
 * textList, kept in the order of the reply's data array.
 */
package com.zaltavan.module.wenyao.msg.getTextLink;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgTextLink extends zaltaVanMessage {

	public static final String MSGTITLE = "药网文字链";

	public List<TextLinkItem> textList;

	public MsgTextLink(IHttpListener p_Listener) {
		super(p_Listener);
		// Marks the reply as JSON and turns off retrying for this request.
		isJson = true;
		retry = false;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL ="http://mall.shop.example/api/mobile.php?ac=getdruglink" ; 
	}

	@Override
	protected void parseJSON(JSONObject jData) throws JSONException {
		// A new list is made on each parse, so an empty data array leaves it empty. A missing data
		// key, or a missing title, sign or url in any entry, makes getString or getJSONArray throw
		// JSONException.
		textList = new ArrayList<TextLinkItem>();
		jData.toString();
		JSONArray jsArray = jData.getJSONArray("data");
		int len = jsArray.length();
		for (int i = 0; i < len; i++) {
			TextLinkItem textLinkItem = new TextLinkItem();
			JSONObject jsOBJ = jsArray.getJSONObject(i);
			textLinkItem.title = jsOBJ.getString("title");
			textLinkItem.sign = jsOBJ.getString("sign");
			textLinkItem.url = jsOBJ.getString("url");
			textList.add(textLinkItem);

		}

	}

}
