/*
 * Sends the payment-methods request for a session order and reports its result: execute builds the
 * message from the stored token, registers it as the current message and sends it, and a
 * status-100 result hands that message to the listener.
 */
package com.zaltavan.module.wenyao.msg.order.getPaymentMethodsForSessionOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 获取支持的支付方式
 */
public class GetPaymentMethodsForSessionOrderAction extends AbstractAction {

	/** 获取支付方式消息 */
	private MsgGetPaymentMethodsForSessionOrder msg;

	/** 获取支付方式监听器 */
	private IGetPaymentMethodsForSessionOrderListener listener;

	/** 调用这个消息接口时需要的token */
	private String token = "";

	/**
	 * 构造
	 * @param listener
	 * @param token
	 */
	public GetPaymentMethodsForSessionOrderAction(IGetPaymentMethodsForSessionOrderListener listener, String token) {
		super(listener);
		this.listener = listener;
		this.token = token;
	}

	@Override
	public void execute() {
		msg = new MsgGetPaymentMethodsForSessionOrder(this, token);
		this.setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Passes the message built in execute rather than the parameter, so execute must have run
		// first.
		listener.onGetPaymentMethodsForSessionOrderSuccess(msg);
	}
}
