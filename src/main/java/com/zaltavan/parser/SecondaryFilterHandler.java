package com.zaltavan.parser;

import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer of secondary.filter: the options of the filter buttons above the older product
 * list (promotions, brands, prices, attributes and merchants).
 */
public class SecondaryFilterHandler extends BaseParser {

	/** One option of a filter button; filter is the value sent back when it is picked. */
	public static class FilterAttrItem implements Serializable {
		public String name;
		public int filter;
		public boolean selected;
		public int parentId;

		/** The attribute as the list request takes it: parent_filter_id. */
		public String toAttrString() {
			return parentId + "_" + filter + "_" + filter;
		}
	}

	public static class SecondaryFilterData implements Serializable {
		public List<FilterAttrItem> promotions = new ArrayList<FilterAttrItem>();
		public List<FilterAttrItem> brands = new ArrayList<FilterAttrItem>();
		public List<FilterAttrItem> prices = new ArrayList<FilterAttrItem>();
		public List<FilterAttrItem> attrs = new ArrayList<FilterAttrItem>();
		public List<FilterAttrItem> merchants;
		public boolean merchantSelected;
	}

	@Override
	public void parse(JSONObject root) {
		JSONObject data = root == null ? null : root.optJSONObject("data");
		if (data == null) {
			return;
		}
		result.code = data.optInt("result", 1);
		result.success = true;
		SecondaryFilterData filterData = new SecondaryFilterData();
		filterData.promotions = readItems(data.optJSONArray("promotions"));
		filterData.brands = readItems(data.optJSONArray("brands"));
		filterData.prices = readItems(data.optJSONArray("prices"));
		filterData.attrs = readItems(data.optJSONArray("attrs"));
		if (data.has("merchants")) {
			filterData.merchants = readItems(data.optJSONArray("merchants"));
		}
		filterData.merchantSelected = data.optBoolean("merchantSelected");
		result.data = filterData;
	}

	static List<FilterAttrItem> readItems(JSONArray array) {
		List<FilterAttrItem> items = new ArrayList<FilterAttrItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			FilterAttrItem item = new FilterAttrItem();
			item.name = json.optString("name");
			item.filter = json.optInt("filter");
			item.selected = json.optBoolean("selected");
			item.parentId = json.optInt("parentId");
			items.add(item);
		}
		return items;
	}
}
