/*
 * Holds one target URL; @Keep preserves the field name that Gson matches.
 */
package com.zaltavan.api.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class RedirectVO {
	@Expose
	public String targetUrl;
}
