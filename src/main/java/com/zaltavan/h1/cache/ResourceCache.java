/*
 * Keeps one shared instance, created when the class loads, that holds a HashMap of string keys to
 * string values.
 */
package com.zaltavan.h1.cache;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ResourceCache {

	private static ResourceCache instance = new ResourceCache();
	private Map<String, String> values;

	private ResourceCache() {
		values = new HashMap<String, String>();
	}

	public static ResourceCache getInstance() {
		return instance;
	}

	/**
	 * Returns the live map, so writes by any caller are seen by every other caller.
	 */
	public Map<String, String> getValues() {
		return values;
	}

	public void clear() {
	}

	public void addListener(CacheListener listener) {

	}
}
