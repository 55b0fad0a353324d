/*
 * Fills an ItemListResult with paging counters and item entries read from a response's "data"
 * object. The constructor publishes that same object as the inherited result.data, so parseItems
 * changes what callers already hold.
 */
package com.zaltavan.analysis;

import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.util.BaseParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListParser extends BaseParser {
	/**
	 * A non-static inner class, so each entry holds a reference to its parser; it adds a
	 * suitability string to ProductDetailInfo.
	 */
	public class ItemEntry extends ProductDetailInfo {
		public String suitability;

	}

	public static class ItemListResult implements Serializable {

		/**
		 * Paging values stay strings and default to "0", "0" and "1" when their keys are absent.
		 */
		public String pageCount;
		public String currentPage;
		public String recordCount;
		public List<ItemEntry> items = new ArrayList<ItemEntry>();
	}

	public ItemListResult result;

	public ItemListParser() {
		result = new ItemListResult();
		super.result.data = result;
	}

	@Override
	public void parseData(JSONObject json) {
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			// -1 is stored when the "result" key is missing.
			super.result.code = data.optInt("result", -1);

			parseItems(data);
		}
	}

	public void parseItems(JSONObject data) {

		result.recordCount = data.optString("recordcount", "0");
		result.pageCount = data.optString("pagecount", "0");
		result.currentPage = data.optString("currentpage", "1");

		JSONArray arr = data.optJSONArray("items");
		// The list is replaced rather than appended to on every call, so a second parse drops
		// earlier entries, and a missing array leaves it empty.
		result.items = new ArrayList<ItemEntry>();
		if (arr == null) {
			return;
		}
		for (int i = 0; i < arr.length(); i++) {
			JSONObject item = arr.optJSONObject(i);
			ItemEntry entry = new ItemEntry();
			entry.id = item.optString("id");
			entry.productNo = item.optString("productNo");
			entry.productName = item.optString("productname");
			entry.mainImg1 = item.optString("mainimg1");
			entry.recommendPrice = item.optDouble("recommendPrice");
			entry.originalPrice = item.optDouble("originalprice");
			entry.gift = item.optString("gift");
			// Suitability defaults to "0" when absent.
			entry.suitability = arr.optJSONObject(i).optString("suitability", "0");
			entry.status = item.optInt("status", 0);
			entry.buyType = item.optInt("buyType",0);
			entry.prescription = item.optInt("prescription", 0);
			entry.stockCount = item.optInt("stockCount", 0);
			result.items.add(entry);
		}

	}
}
