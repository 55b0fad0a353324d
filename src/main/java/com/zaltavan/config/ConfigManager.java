package com.zaltavan.config;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavan.util.PreferenceStore;

/**
 * The console switches and values kept on the device ("config_" + name): a switch is on when its
 * value is stored and not "0"; the older product list reads its recommend card's link format here.
 */
public class ConfigManager {

	private static ConfigManager instance;
	private final Context context;

	private ConfigManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ConfigManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigManager(context);
		}
		return instance;
	}

	public String getValue(String name) {
		return PreferenceStore.getPreference(context, "config_" + name, "").toString();
	}

	public boolean isEnabled(String name) {
		String value = getValue(name);
		return !TextUtils.isEmpty(value) && !"0".equals(value);
	}
}
