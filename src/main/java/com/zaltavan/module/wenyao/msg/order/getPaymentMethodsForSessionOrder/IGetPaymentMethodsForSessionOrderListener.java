package com.zaltavan.module.wenyao.msg.order.getPaymentMethodsForSessionOrder;

import com.zaltavan.controller.ISystemListener;

/**
 * 获取支持的支付方式
 */
public interface IGetPaymentMethodsForSessionOrderListener extends
		ISystemListener {

	/**
	 * 获取支持的支付方式
	 * @param msg
	 */
	void onGetPaymentMethodsForSessionOrderSuccess(
			MsgGetPaymentMethodsForSessionOrder msg);
}
