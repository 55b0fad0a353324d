/*
 * Runs the my-orders request: execute builds and sends a MsgMyOrder with this action as its HTTP
 * listener, and a status-100 result hands that message to the listener.
 */
package com.zaltavan.module.shop.order.myorder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class MyOrderAction extends AbstractAction {
	
	private IShopMyOrderListener listener;
	private MsgMyOrder msg;
	private String uid;
	private String page;
	
	public MyOrderAction(IShopMyOrderListener _listener,String uid,String page) {
		super(_listener);
		this.listener = _listener;
		this.uid = uid;
		this.page = page;
	}

	@Override
	public void execute() {
		msg = new MsgMyOrder(this, uid, page);
        setCurMsg(msg);
        sendMessage(msg);
	}
	
    @Override
    protected void onResultStatus100(zaltaVanMessage msg) {
    	// Passes the stored message rather than the argument, so execute must have run first.
    	listener.onMyOrderSuccess(this.msg);
    }

}
