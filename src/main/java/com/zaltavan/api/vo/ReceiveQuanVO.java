/*
 * Carries a status string and an info string from JSON, both kept as plain text.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ReceiveQuanVO implements Serializable {


	private static final long serialVersionUID = 1L;
	@Expose
	public String info;

	@Expose
	public String status;
}
