/*
 * Runs the rebuy request. execute builds an MsgRebuyOrder and sends it, and a status-100 result is
 * forwarded to the listener's success callback.
 */
package com.zaltavan.module.wenyao.msg.order.rebuyOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class RebuyOrderAction extends AbstractAction {
	
	private RebuyOrderListener listener;
	private MsgRebuyOrder msg;
	private String token;
	private String orderId;
	
	public RebuyOrderAction(RebuyOrderListener listener, String token, String orderId) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.orderId = orderId;
	}

	@Override
	public void execute() {
		this.msg = new MsgRebuyOrder(this, token, orderId);
		this.setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage response) {
		// Passes on the message kept by execute rather than the response argument, so execute must
		// have run first or msg is null.
		listener.onRebuyOrderSuccess(msg);
	}

}
