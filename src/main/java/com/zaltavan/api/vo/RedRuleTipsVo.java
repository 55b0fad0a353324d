/*
 * Three display strings per entry, read as text with no conversion.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class RedRuleTipsVo {

	@Expose
	public String cashMoney;
	@Expose
	public String cashTime;
	@Expose
	public String nickName;
}
