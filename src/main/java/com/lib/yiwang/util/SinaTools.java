package com.lib.yiwang.util;

import android.net.Uri;

/**
 * 新浪微博网页授权的地址
 */
public class SinaTools {
	public static final String APP_KEY = "YOUR_SINA_APP_KEY";

	/** 授权后回调的地址，SinaAuthWebViewClient 在此截取授权结果 */
	public static final String REDIRECT_URL = "http://www.sina.com";

	private static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";

	public static String getAuthorizeUrl() {
		return Uri.parse(AUTHORIZE_URL).buildUpon()
				.appendQueryParameter("client_id", APP_KEY)
				.appendQueryParameter("response_type", "token")
				.appendQueryParameter("redirect_uri", REDIRECT_URL)
				.appendQueryParameter("display", "mobile")
				.build().toString();
	}
}
