/*
 * Sends a delete request for one collected item of a user and, on a successful reply, hands the
 * request message back to the listener.
 */
package com.zaltavan.module.myservice.shop.mycollect;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class DelCollectAction extends AbstractAction {
	private MsgDelCollect msg;
	private IShopDelCollectListener listener;
	

	private String uid;
	private String cid; //collect_id
	public DelCollectAction(IShopDelCollectListener listener,
			String uid,String cid) {
		super(listener);
		this.listener = listener;
		this.uid = uid;
		this.cid = cid;
	}

	@Override
	public void execute() {
		msg = new MsgDelCollect(this, uid, cid);
		setCurMsg(msg);
		sendMessage(msg);
	}

	/**
	 * Passes msg, the instance built in execute, rather than the argument, so execute must have
	 * run before this is called.
	 */
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onDelCollectSuccess(msg);
	}
}
