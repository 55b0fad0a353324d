/*
 * Describes the drug guide request as a JSON GET that is not retried. The data array in the
 * response becomes GetDrugGuideItem objects, kept in drugGuideItems for the listener to read.
 */
package com.zaltavan.module.wenyao.msg.GetgDrugGuide;

import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.IHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：获取引导购药位文案
 */

public class MsgGetDrugGuide extends zaltaVanMessage {

	public static final String MSGTITLE = "药店导购位";

	// 响应字段
	public List<GetDrugGuideItem> drugGuideItems;

	public MsgGetDrugGuide(IHttpListener listener) {
		super(listener);
		isJson = true;
		retry = false;
		msgTitle = MSGTITLE;
		setRequestMethod("GET");
		connectURL = "http://store.example/api/mobile.php?ac=getdrugguide";
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		GetDrugGuideItem drugGuideItem;
		// A new list is made on each parse, so an empty data array yields an empty list rather
		// than keeping earlier items. A missing data key or item field makes the org.json getters
		// throw JSONException.
		drugGuideItems = new ArrayList<GetDrugGuideItem>();
		JSONArray jsonArray = jsonObj.getJSONArray("data");
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			drugGuideItem = new GetDrugGuideItem();
			JSONObject jsOBJ = jsonArray.getJSONObject(i);
			drugGuideItem.content = jsOBJ.getString("content"); // 文案
			drugGuideItem.sign = jsOBJ.getString("sign"); // 署名
			drugGuideItem.url = jsOBJ.getString("url");// 跳转地址
			drugGuideItems.add(drugGuideItem);
		}

	}


}
