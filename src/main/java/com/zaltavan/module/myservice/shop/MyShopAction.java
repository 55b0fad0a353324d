/*
 * Runs one shop-summary request. execute builds a fresh MsgMyShop for the stored email, registers
 * it as the current message and sends it. When the base class reports status 100, the stored
 * message, not the argument, is handed to the listener.
 */
package com.zaltavan.module.myservice.shop;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class MyShopAction extends AbstractAction {
	private MsgMyShop msg;
	private IShopMyShopListener listener;
	private String email;

	public MyShopAction(IShopMyShopListener l, String uemail) {
		super(l);
		listener = l;
		email = uemail;
	}

	@Override
	public void execute() {
		msg = new MsgMyShop(this,email);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage msg) {
		listener.onMyShopSuccess(this.msg);
	}
}
