package com.valvabex.hybridframe.base;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide objects of the hybrid frame and the plugin board, kept by name.
 */
public class Cache {

	private static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<String, Object>();

	public static void setCache_object(String name, Object object) {
		if (object == null) {
			cache.remove(name);
		} else {
			cache.put(name, object);
		}
	}

	public static Object getCache_object(String name) {
		return cache.get(name);
	}
}
