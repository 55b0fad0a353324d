package com.calsario.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * The statistics state of the current list page (category, page index, filters) that its events
 * carry.
 */
public class StatisticsProvider implements StatisticsPage {

	public boolean isSearchPage;
	public String categoryId;
	/** Whether the category was picked on the page rather than given by the link. */
	public boolean categoryPicked;
	public int pageIndex = 1;
	public boolean filtered;

	/** The fields the page's events carry. */
	public Map<String, String> toParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (categoryId != null) {
			params.put("categoryId", categoryId);
		}
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("filtered", filtered ? "1" : "0");
		return params;
	}

	@Override
	public String getPageCode() {
		return "productlist";
	}

	@Override
	public String getPageValue() {
		return categoryId == null ? "" : categoryId;
	}
}
