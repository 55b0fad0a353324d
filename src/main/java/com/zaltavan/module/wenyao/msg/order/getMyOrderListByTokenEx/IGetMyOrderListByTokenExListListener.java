/*
 * Callback the extended order-list action calls on status 100, handing over the parsed message.
 */
package com.zaltavan.module.wenyao.msg.order.getMyOrderListByTokenEx;

import com.zaltavan.controller.ISystemListener;

/**
 * 
 * 获取我的订单列表 接口
 * 
 */
public interface IGetMyOrderListByTokenExListListener extends ISystemListener {
	void onGetMyOrderListByTokenExSuccess(MsgGetMyOrderListByTokenEx msg);
}
