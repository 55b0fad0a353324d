package com.valvabex.pluginboard.vehicle.brower;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Thin WebView subclass that only forwards each constructor to WebView, giving the controller a
 * package-local view type.
 */
class Browser extends WebView {

	public Browser(Context context) {
		super(context);
	}

	public Browser(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Browser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Browser(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

}
