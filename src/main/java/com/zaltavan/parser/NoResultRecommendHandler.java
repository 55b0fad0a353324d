package com.zaltavan.parser;

import com.zaltavan.bean.HotItem;
import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer of recommendation.NOSearchRecommendedAction: the products recommended when a
 * search finds nothing. Its data is the list of {@link HotItem}s, empty when none came.
 */
public class NoResultRecommendHandler extends BaseParser {

	@Override
	public void parse(JSONObject root) {
		if (root == null) {
			return;
		}
		ArrayList<HotItem> items = new ArrayList<HotItem>();
		JSONArray array = root.optJSONArray("data");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			HotItem item = new HotItem();
			item.productId = json.optString("id");
			item.productName = json.optString("name");
			item.imageUrl = json.optString("img");
			item.price = json.optDouble("price", 0);
			items.add(item);
		}
		result.code = 1;
		result.success = true;
		result.data = items;
	}
}
