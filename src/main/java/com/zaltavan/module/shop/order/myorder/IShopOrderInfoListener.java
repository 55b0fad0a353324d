/*
 * Callback contract for receiving a parsed single-order detail message.
 */
package com.zaltavan.module.shop.order.myorder;

import com.zaltavan.controller.ISystemListener;

public interface IShopOrderInfoListener extends ISystemListener {
	void onOrderInfoSuccess(MsgOrderInfo msg);
}
