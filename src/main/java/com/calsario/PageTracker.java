package com.calsario;

import android.app.Activity;

import com.calsario.provider.StatisticsPage;

/**
 * Keeps what the next page reports as the page it came from: the tracked page's code and value,
 * and, while a page sets it, the address of that page.
 */
public class PageTracker {

	/** Whether a page has set the referrer address itself. */
	public static boolean referrerSet;

	public static void trackPage(Activity activity, StatisticsPage page) {
		ReferInfo.referPageCode = page.getPageCode();
		ReferInfo.referPageValue = page.getPageValue();
	}

	public static void setReferrer(boolean set, String url) {
		referrerSet = set;
		if (set) {
			ReferInfo.refer = url;
		}
	}
}
