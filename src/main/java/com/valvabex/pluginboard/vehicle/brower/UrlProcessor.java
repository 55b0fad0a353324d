package com.valvabex.pluginboard.vehicle.brower;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Gets each page the plugin browser starts; returning true takes the URL away from the browser
 * (it is then neither stacked nor reported).
 */
public interface UrlProcessor {
	boolean shouldOverrideUrlLoading(Activity activity, WebView view, String url, String callbackFunc, String style);
}
