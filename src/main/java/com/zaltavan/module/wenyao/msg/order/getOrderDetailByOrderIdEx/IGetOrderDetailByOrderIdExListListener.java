/*
 * Callback through which the action hands over the extended order-detail message on a status-100
 * result.
 */
package com.zaltavan.module.wenyao.msg.order.getOrderDetailByOrderIdEx;

import com.zaltavan.controller.ISystemListener;

public interface IGetOrderDetailByOrderIdExListListener extends ISystemListener{
	public void onGetOrderDetailByOrderIdExSuccess(MsgGetOrderDetailByOrderIdEx msg);
}
