package com.zaltavan.parser;

import com.zaltavan.util.BaseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer of brandandfilter.getlist: the groups of the side filter panel. The first load
 * (filterflagId 1) brings the brands and the attribute groups; a later load brings the options
 * of the group it names (resultId) under its parent (fatherId).
 */
public class BrandFilterHandler extends BaseParser {

	public static class FilterGroup implements Serializable {
		public int id;
		public String name;
		/** Whether the options load on demand (brandandfilter.getlist with this group's id). */
		public boolean loadSub;
		public List<SecondaryFilterHandler.FilterAttrItem> items = new ArrayList<SecondaryFilterHandler.FilterAttrItem>();
	}

	public static class BrandFilterData implements Serializable {
		public FilterGroup brands;
		public FilterGroup dosages;
		public List<FilterGroup> attrGroups = new ArrayList<FilterGroup>();
		/** The group that a later load fills (its parent id). */
		public int parentId;
	}

	@Override
	public void parse(JSONObject root) {
		JSONObject data = root == null ? null : root.optJSONObject("data");
		if (data == null) {
			return;
		}
		result.code = data.optInt("result", 1);
		result.success = true;
		BrandFilterData filterData = new BrandFilterData();
		filterData.parentId = data.optInt("fatherId");
		filterData.brands = readGroup(data.optJSONObject("brands"));
		filterData.dosages = readGroup(data.optJSONObject("dosages"));
		JSONArray groups = data.optJSONArray("attrGroups");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			FilterGroup group = readGroup(groups.optJSONObject(i));
			if (group != null) {
				filterData.attrGroups.add(group);
			}
		}
		result.data = filterData;
	}

	private static FilterGroup readGroup(JSONObject json) {
		if (json == null) {
			return null;
		}
		FilterGroup group = new FilterGroup();
		group.id = json.optInt("id");
		group.name = json.optString("name");
		group.loadSub = json.optBoolean("loadSub");
		group.items = SecondaryFilterHandler.readItems(json.optJSONArray("items"));
		return group;
	}
}
