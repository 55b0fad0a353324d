/*
 * Stores per-account message text in the "yyw_sp_name" preferences file, prefixing each key with
 * the current account id so accounts do not share values. Writes use commit, which blocks until
 * the value is saved.
 */
package com.zaltavan.util;

import android.content.Context;

public class MessageCache {
	
	public static void setDoctorsQa(Context context, String message) {
		context.getSharedPreferences("yyw_sp_name", Context.MODE_PRIVATE).edit()
				.putString(AppConfig.getAccountId()+"message_doctorsqa", message).commit();
	}

	public static String getDoctorsQa(Context context) {
		// Returns an empty string when nothing is stored for the current account.
		return context.getSharedPreferences("yyw_sp_name", Context.MODE_PRIVATE).getString(AppConfig.getAccountId()+"message_doctorsqa","");
	}
	
	public static void setMessage(Context context, String message) {
		context.getSharedPreferences("yyw_sp_name", Context.MODE_PRIVATE).edit()
				.putString(AppConfig.getAccountId()+"message", message).commit();
	}


}
