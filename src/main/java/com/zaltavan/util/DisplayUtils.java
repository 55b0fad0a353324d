package com.zaltavan.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Helper of the older product list: whether the promotion page is on.
 */
public class DisplayUtils {

	/** A promotion page is on while its address is stored (Double11Activity opens it). */
	public static boolean isPromotionTime(Context context) {
		return !TextUtils.isEmpty(PreferenceStore.getPreference(context, "double11_address", "").toString());
	}
}
