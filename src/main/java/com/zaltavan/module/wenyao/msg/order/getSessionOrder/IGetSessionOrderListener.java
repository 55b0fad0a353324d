package com.zaltavan.module.wenyao.msg.order.getSessionOrder;

import com.zaltavan.controller.ISystemListener;

/**
 * 获取结算中心订单
 */
public interface IGetSessionOrderListener extends ISystemListener {

	/**
	 * 获取结算中心订单
	 * @param msg
	 */
	void onGetSessionOrderSuccess(MsgGetSessionOrder msg);
}
