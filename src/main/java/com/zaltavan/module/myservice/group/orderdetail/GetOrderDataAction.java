/*
 * Requests one order's details from a URL and hands the parsed message to the listener on a
 * status-100 reply.
 */
package com.zaltavan.module.myservice.group.orderdetail;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetOrderDataAction extends AbstractAction {

	private IGetOrderDataListener listener;
	private String url;
	/**
	 * Kept so that the success callback hands back the same message that execute sent.
	 */
	private MsgGetOrderData msg;
	
	public GetOrderDataAction(IGetOrderDataListener listener, String url)
	{
		super(listener);
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void execute() {
		msg = new MsgGetOrderData(this, url);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetOrderDataSuccess(msg);
	}
}
