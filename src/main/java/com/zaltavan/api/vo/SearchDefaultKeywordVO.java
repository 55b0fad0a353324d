/*
 * Describes one default search keyword. startDate and endDate stay strings, and appShow and pcShow
 * are ints that read 0 when missing.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class SearchDefaultKeywordVO {
	@Expose
	public String updateTime;
	@Expose
	public String endDate;
	@Expose
	public String startDate;
	@Expose
	public String promotWord;
	@Expose
	public int appShow;
	@Expose
	public int pcShow;
	@Expose
	public String keyword;
	@Expose
	public int categoryId;
	@Expose
	public int id;
}
