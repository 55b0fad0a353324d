/*
 * Callback through which GetOrderDataAction delivers the parsed order-detail message.
 */
package com.zaltavan.module.myservice.group.orderdetail;

import com.zaltavan.controller.ISystemListener;

public interface IGetOrderDataListener  extends ISystemListener {
	public void onGetOrderDataSuccess(MsgGetOrderData msg);
}
