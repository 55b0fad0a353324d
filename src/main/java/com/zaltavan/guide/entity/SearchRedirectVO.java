/*
 * Holds one Gson-exposed targetUrl string, and @Keep preserves it through shrinking.
 */
package com.zaltavan.guide.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep public class SearchRedirectVO {
	@Expose public String targetUrl;

	public SearchRedirectVO() {

	}
}
