/*
 * Two strings read unchanged from the JSON keys url and img.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * 慢病买药 广告
 */
public class SlowDiseaseBuyAdVO {
	@Expose
	public String url;
	@Expose
	public String img;
}
