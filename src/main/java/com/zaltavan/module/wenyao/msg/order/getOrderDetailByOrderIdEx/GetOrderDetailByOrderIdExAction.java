/*
 * Sends one extended order-detail request: the constructor keeps the listener, token and order id,
 * execute builds and sends the message, and a status-100 result passes it on.
 */
package com.zaltavan.module.wenyao.msg.order.getOrderDetailByOrderIdEx;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetOrderDetailByOrderIdExAction extends AbstractAction{
	private MsgGetOrderDetailByOrderIdEx msg; 
	private IGetOrderDetailByOrderIdExListListener listener;
	private String token;
	private String orderId;
	
	public GetOrderDetailByOrderIdExAction(IGetOrderDetailByOrderIdExListListener listener,
			String token, String orderId) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.orderId = orderId;
	}

	public void execute() {
		msg = new MsgGetOrderDetailByOrderIdEx(this, token, orderId);
		setCurMsg(msg);
		sendMessage(msg);
	}

	/**
	 * Hands over the msg field set by execute rather than yiMsg, so execute must run first.
	 */
	protected void onResultStatus100(zaltaVanMessage yiMsg) {
		listener.onGetOrderDetailByOrderIdExSuccess(msg);
	}
}
