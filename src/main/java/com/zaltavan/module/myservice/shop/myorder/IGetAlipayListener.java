/*
 * Callback through which GetAlipayAction delivers its filled MsgGetAlipay.
 */
package com.zaltavan.module.myservice.shop.myorder;

import com.zaltavan.controller.ISystemListener;

public interface IGetAlipayListener extends ISystemListener {
	public void onGetAlipaySuccess(MsgGetAlipay msg);
}
