/*
 * Carries a loading message, replaced by a default text when null or empty, plus a caller-supplied
 * long time value.
 */
package com.jallelia.sdk.common.model;

import android.text.TextUtils;

public class PALoadingInfo {

	public String message;
	public long time;
	
	public PALoadingInfo(String msg,long t){
		
		message = TextUtils.isEmpty(msg) ? "载入中..." : msg;
		time = t;
	}
}
