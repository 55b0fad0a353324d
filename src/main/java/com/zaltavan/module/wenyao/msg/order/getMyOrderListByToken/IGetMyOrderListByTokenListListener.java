/*
 * Callback the order-list action calls on status 100, handing over the parsed message.
 */
package com.zaltavan.module.wenyao.msg.order.getMyOrderListByToken;

import com.zaltavan.controller.ISystemListener;

/**
 * 
 * 获取我的订单列表 接口
 * 
 */
public interface IGetMyOrderListByTokenListListener extends ISystemListener {
	void onGetMyOrderListByTokenSuccess(MsgGetMyOrderListByToken msg);
}
