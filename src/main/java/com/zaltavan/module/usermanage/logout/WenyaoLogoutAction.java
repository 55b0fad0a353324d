/*
 * Sends a wenyao logout for the given token and passes the message built in execute to an
 * IWenyaoLogoutListener.
 */
package com.zaltavan.module.usermanage.logout;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class WenyaoLogoutAction extends AbstractAction {

	private IWenyaoLogoutListener listener;
	private String token;
	private MsgWenyaoLogout msg;

	public WenyaoLogoutAction(IWenyaoLogoutListener listener, String token) {
		super(listener);
		this.listener = listener;
		this.token = token;
	}

	@Override
	public void execute() {
		msg = new MsgWenyaoLogout(this, token);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage resultMsg) {
		// The listener reads responseCode and responseStr from the stored message.
		listener.OnWenyaoLogoutSucess(msg);
	}
}
