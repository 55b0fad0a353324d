/*
 * Requests payment parameters for one order: execute builds a MsgGetAlipay from the stored flag
 * and order id, makes it the current message and sends it, and onResultStatus100 hands that
 * message, not the one it receives, to the listener.
 */
package com.zaltavan.module.myservice.shop.myorder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetAlipayAction extends AbstractAction {

	private String oid;
	private int flg;

	public GetAlipayAction(IGetAlipayListener listener, int flg, String oid) {
		super(listener);
		this.listener = listener;

		this.oid = oid;
		this.flg = flg;
	}

	private MsgGetAlipay msg;
	private IGetAlipayListener listener;

	@Override
	public void execute() {
		msg = new MsgGetAlipay(this, flg, oid);

		setCurMsg(msg);

		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetAlipaySuccess(msg);
	}
}
