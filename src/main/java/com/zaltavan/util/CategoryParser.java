/*
 * Parses a JSON response into CategoryVO entries that are appended to a list shared with the
 * inherited result.data. It also copies data.result into result.code.
 */
package com.zaltavan.util;

import com.zaltavan.bean.CategoryVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser extends BaseParser {
	public ArrayList<CategoryVO> categories;

	public CategoryParser() {
		super();
		categories = new ArrayList<CategoryVO>();
		// result.data refers to this same list object, so entries added in parseData appear in the
		// result without any reassignment.
		result.data = categories;
	}

	@Override
	public void parseData(JSONObject json) {
		if (json != null) {
			JSONObject valueObj = json.optJSONObject("data");
			// Without a "data" object the method returns early and result.code stays unchanged.
			if (valueObj == null) {
				return;
			}
			result.code = valueObj.optInt("result");
			JSONArray categoryArray = valueObj.optJSONArray("categoryinfo");
			// A missing or empty categoryinfo array leaves the list empty, while result.code is
			// still set from data.result.
			if (categoryArray != null && categoryArray.length() > 0) {
				int length = categoryArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject categoryInfo = categoryArray.optJSONObject(i);
					CategoryVO categoryVO = new CategoryVO();
					// org.json opt methods return 0 for missing int fields and an empty string for
					// missing text fields, so absent keys never raise exceptions here.
					categoryVO.id = categoryInfo.optInt("id");
					categoryVO.subtitle = categoryInfo.optString("subtitle");
					categoryVO.type = categoryInfo.optInt("type");
					categoryVO.fatherId = categoryInfo.optInt("fatherId");
					categoryVO.icon = categoryInfo.optString("icon");
					categoryVO.triggerType = categoryInfo.optInt("triggerType");
					categoryVO.name = categoryInfo.optString("name");
					categoryVO.content = categoryInfo.optString("content");
					categories.add(categoryVO);
				}
			}
		}
	}
}
