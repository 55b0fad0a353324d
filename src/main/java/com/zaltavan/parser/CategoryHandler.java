package com.zaltavan.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The categories of a product list answer, as the sort bar's category tab shows them.
 */
public class CategoryHandler {

	public static class SortCategory implements Serializable {
		public int id;
		public String name;
		public int count;
	}

	public static class SortCategoryData implements Serializable {
		public List<SortCategory> categories;

		public SortCategoryData(List<SortCategory> categories) {
			this.categories = categories == null ? new ArrayList<SortCategory>() : categories;
		}
	}

	static ArrayList<SortCategory> readCategories(JSONArray array) {
		if (array == null) {
			return null;
		}
		ArrayList<SortCategory> categories = new ArrayList<SortCategory>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			if (json == null) {
				continue;
			}
			SortCategory category = new SortCategory();
			category.id = json.optInt("id");
			category.name = json.optString("name");
			category.count = json.optInt("count");
			categories.add(category);
		}
		return categories;
	}
}
