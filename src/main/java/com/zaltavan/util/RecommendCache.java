/*
 * Serializable holder for search history keywords plus string-keyed product lists, product lookups
 * and suggestions. The constructor creates every collection, so a new instance starts with no null
 * fields, and isFirst starts true.
 */
package com.zaltavan.util;

import com.zaltavan.bean.OrderData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RecommendCache implements Serializable {
	public boolean isFirst = true;
	public ArrayList<String> historyKeywords;
	public Map<String, ArrayList<OrderData>> categoryProducts;
	public Map<String, OrderData> productMap;
	public Map<String, ArrayList<OrderData>> searchProducts;
	public Map<String, ArrayList<String>> suggestions;

	public RecommendCache() {
		historyKeywords = new ArrayList<>();
		categoryProducts = new HashMap<>();
		productMap = new HashMap<>();
		searchProducts = new HashMap<>();
		suggestions = new HashMap<>();
	}
}
