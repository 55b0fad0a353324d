package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * Only isSuccess is mapped. The other keys in the sample response are not fields here, so they are
 * ignored.
 */
public class MyBuyDelVO {
	/*
	 * "data":null, "description":"删除购买历史成功", "isexpire":"N", "issuccessful": "Y",
	 * "statuscode":"0", "userid":""
	 */
	@Expose
	public boolean isSuccess;

}
