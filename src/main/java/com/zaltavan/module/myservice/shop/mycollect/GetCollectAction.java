/*
 * Requests one page of a user's collected items and, on a successful reply, hands the request
 * message back to the listener.
 */
package com.zaltavan.module.myservice.shop.mycollect;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetCollectAction extends AbstractAction {
	private MsgGetCollect msg;
	private IShopGetCollectListener listener;
	

	private String uid;
	private String page;
	/**
	 * The page number arrives as a string and goes into the request unchanged.
	 */
	public GetCollectAction(IShopGetCollectListener listener,
			String uid,String page) {
		super(listener);
		this.listener = listener;
		this.uid = uid;
		this.page = page;
	}

	@Override
	public void execute() {
		msg = new MsgGetCollect(this, uid, page);
		setCurMsg(msg);
		sendMessage(msg);
	}

	/**
	 * Passes msg, the instance built in execute, rather than the argument, so execute must have
	 * run first.
	 */
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetCollectSuccess(msg);
	}
}
