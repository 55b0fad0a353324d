/*
 * Requests the checkout-center order for a session token: execute builds, registers and sends the
 * message, and a status-100 result passes that stored message to the listener.
 */
package com.zaltavan.module.wenyao.msg.order.getSessionOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 获取结算中心订单
 */
public class GetSessionOrderAction extends AbstractAction {

	/** 获取结算中心订单消息 */
	private MsgGetSessionOrder msg;

	/** 获取结算中心订单监听器 */
	private IGetSessionOrderListener listener;

	/** 调用这个消息接口时需要的token */
	private String token = "";


	/**
	 * 构造
	 * @param listener
	 * @param token
	 */
	public GetSessionOrderAction(IGetSessionOrderListener listener, String token) {
		super(listener);
		this.listener = listener;
		this.token = token;
	}

	@Override
	public void execute() {
		msg = new MsgGetSessionOrder(this, token);
		this.setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Uses the field set in execute, so execute must run before a result arrives.
		listener.onGetSessionOrderSuccess(msg);
	}
}
