package com.calsario.provider;

import java.util.Map;

/**
 * The statistics state of a search result page: the list state and the keyword searched.
 */
public class SearchStatistics extends StatisticsProvider {

	private String keyword;

	public SearchStatistics() {
		isSearchPage = true;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public Map<String, String> toParams() {
		Map<String, String> params = super.toParams();
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		return params;
	}

	@Override
	public String getPageCode() {
		return "search";
	}

	@Override
	public String getPageValue() {
		return keyword == null ? "" : keyword;
	}
}
