package com.calsario;

import android.net.Uri;

import com.calsario.provider.StatisticsPage;

/**
 * The address that names a page for the statistics (its code and value after the base).
 */
public class PageUrlBuilder {

	public static String buildUrl(String base, StatisticsPage page) {
		return base + "?pageCode=" + Uri.encode(page.getPageCode()) + "&pageValue=" + Uri.encode(page.getPageValue());
	}
}
