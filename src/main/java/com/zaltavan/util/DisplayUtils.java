package com.zaltavan.util;

import android.content.Context;
import android.text.TextUtils;

import com.zaltavan.request.ApiParams;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the older product list: the list condition a link carries ("catalogId=12&brand=3")
 * as request pairs, and whether the promotion page is on.
 */
public class DisplayUtils {

	/** The pairs of a condition; parts without "=" are skipped. */
	public static List<NameValuePair> parseParams(String condition) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (TextUtils.isEmpty(condition)) {
			return pairs;
		}
		for (String part : condition.split("&")) {
			int equals = part.indexOf('=');
			if (equals > 0) {
				pairs.add(new BasicNameValuePair(part.substring(0, equals), part.substring(equals + 1)));
			}
		}
		return pairs;
	}

	/** The request parameters of a condition. */
	public static ApiParams buildParams(String condition) {
		ApiParams params = new ApiParams();
		params.c(parseParams(condition));
		return params;
	}

	/** A promotion page is on while its address is stored (Double11Activity opens it). */
	public static boolean isPromotionTime(Context context) {
		return !TextUtils.isEmpty(PreferenceStore.getPreference(context, "double11_address", "").toString());
	}
}
