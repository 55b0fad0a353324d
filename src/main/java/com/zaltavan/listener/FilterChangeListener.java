package com.zaltavan.listener;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Told when the side filter panel of the older product list confirms its filters.
 */
public interface FilterChangeListener {
	void onFilterChanged(List<NameValuePair> filters);
}
