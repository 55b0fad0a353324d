/*
 * Runs the order-detail request: execute builds and sends a MsgOrderInfo with this action as its
 * HTTP listener, and a status-100 result hands that message to the listener.
 */
package com.zaltavan.module.shop.order.myorder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class OrderInfoAction extends AbstractAction {
	
	private IShopOrderInfoListener listener;
	private MsgOrderInfo msg;
	private String uid;
	private String oid;
	
	public OrderInfoAction(IShopOrderInfoListener _listener, String uid, String oid) {
		super(_listener);
		this.listener = _listener;
		this.uid = uid;
		this.oid = oid;
	}

	@Override
	public void execute() {
		msg = new MsgOrderInfo(this, uid, oid);
        setCurMsg(msg);
        sendMessage(msg);
	}
	
    @Override
    protected void onResultStatus100(zaltaVanMessage msg) {
    	// Passes the stored message rather than the argument, so execute must have run first.
    	listener.onOrderInfoSuccess(this.msg);
    }

}
