/*
 * Callback contract for receiving a parsed my-orders list message.
 */
package com.zaltavan.module.shop.order.myorder;

import com.zaltavan.controller.ISystemListener;

public interface IShopMyOrderListener extends ISystemListener {
	void onMyOrderSuccess(MsgMyOrder msg);
}
