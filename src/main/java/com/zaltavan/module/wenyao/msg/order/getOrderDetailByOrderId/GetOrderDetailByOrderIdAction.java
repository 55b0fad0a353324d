/*
 * Sends one order-detail request: the constructor keeps the listener, token and order id, execute
 * builds and sends the message, and a status-100 result passes it to the listener.
 */
package com.zaltavan.module.wenyao.msg.order.getOrderDetailByOrderId;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetOrderDetailByOrderIdAction extends AbstractAction{
	private MsgGetOrderDetailByOrderId msg; 
	private IGetOrderDetailByOrderIdListListener listener;
	private String token;
	private String orderId;
	
	public GetOrderDetailByOrderIdAction(IGetOrderDetailByOrderIdListListener listener,
			String token, String orderId) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.orderId = orderId;
	}

	public void execute() {
		msg = new MsgGetOrderDetailByOrderId(this, token, orderId);
		setCurMsg(msg);
		sendMessage(msg);
	}

	/**
	 * Hands over the msg field set by execute rather than the yiMsg argument, so execute must run
	 * first.
	 */
	protected void onResultStatus100(zaltaVanMessage yiMsg) {
		listener.onGetOrderDetailByOrderIdSuccess(msg);
	}
}
