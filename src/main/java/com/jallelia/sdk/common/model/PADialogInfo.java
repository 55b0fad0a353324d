/*
 * Holds the settings for a dialog, built either from a JSON array of up to nine positional values
 * or from four direct arguments. Both constructors prefix non-empty button scripts with
 * "javascript:", producing javascript: URL strings. Both leave showBack true unless the array's
 * eighth entry says otherwise.
 */
package com.jallelia.sdk.common.model;

import android.text.TextUtils;

import com.jallelia.sdk.common.utils.PAConstants;
import com.jallelia.sdk.common.utils.PAUtils;

import org.json.JSONArray;

//["dialog","标题","弹出内容","取消按钮","取消设置JS.","设置按钮","设置JS","true","show回调JS"]
public class PADialogInfo {

	public String function;
	public String title;
	public String content;
	
	public String negativeString;
	public String negativeJs;
	public String positiveString;
	public String positiveJs;
	
	public boolean showBack;
	public String showBackJs;
	
	public PADialogInfo(String jsonString){
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			
			// Index 0 falls back to SHOW_DIALOG when absent; for the other string indices
			// optString yields an empty string when missing, so the javascript: prefix is skipped
			// for absent scripts.
			function = jsonArray.optString(0,PAConstants.SHOW_DIALOG);
			title = jsonArray.optString(1);
			content = jsonArray.optString(2);
			negativeString = jsonArray.optString(3);
			negativeJs = jsonArray.optString(4);
			if(!TextUtils.isEmpty(negativeJs)){
				negativeJs = "javascript:" + negativeJs;
			}
			positiveString = jsonArray.optString(5);
			positiveJs = jsonArray.optString(6);
			if(!TextUtils.isEmpty(positiveJs)){
				positiveJs = "javascript:" + positiveJs;
			}
			
			// Defaults to true when index 7 is missing or cannot be read as a boolean.
			showBack = jsonArray.optBoolean(7, true);
			showBackJs = jsonArray.optString(8);
		} catch (Exception e) {
			PAUtils.e("parse jsonArray exception:" + e.getMessage());
			// Reached when jsonString cannot be parsed as a JSON array, in which case title,
			// content and both scripts remain null and only these three fields get values.
			function = PAConstants.SHOW_DIALOG;
			positiveString = "确定";
			showBack = true;
		}
	}
	/**
	 * Builds a one-button dialog: the positive label is fixed, and no negative button or back
	 * callback script is set.
	 */
	public PADialogInfo(String function,String title,String content,String positiveJs){
		this.function = function;
		this.title = title;
		this.content = content;
		this.positiveString = "确定";
		this.positiveJs = positiveJs;
		if(!TextUtils.isEmpty(this.positiveJs)){
			this.positiveJs = "javascript:" + this.positiveJs;
		}
		showBack = true;
	}
	
	@Override
	public String toString() {
		return "function:" + function;
	}
}
