/*
 * Wraps a reply's data object; the nested class is static, so Gson can build it on its own.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class RedPackageVO {
	@Expose
	public RedPackage data;

	public static class RedPackage {
		@Expose
		public String shareId;
		@Expose
		public String allPrice;
		@Expose
		public String remainingPrice;
	}
}
