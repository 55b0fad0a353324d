/*
 * Callback through which the action hands over the parsed order-detail message on a status-100
 * result.
 */
package com.zaltavan.module.wenyao.msg.order.getOrderDetailByOrderId;

import com.zaltavan.controller.ISystemListener;

public interface IGetOrderDetailByOrderIdListListener extends ISystemListener{
	public void onGetOrderDetailByOrderIdSuccess(MsgGetOrderDetailByOrderId msg);
}
