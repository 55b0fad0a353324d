/*
 * Sends a single zaltavan login by password and email and hands the parsed MsgLogin to an
 * ILoginListener.
 */
package com.zaltavan.module.usermanage.login.zaltavan;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class LoginAction extends AbstractAction {

	private String password;
	private String email;
	private MsgLogin msg;
	private ILoginListener listener;

	public LoginAction(ILoginListener listener, String password, String email) {
		super(listener);
		this.listener = listener;
		this.password = password;
		this.email = email;
	}

	@Override
	public void execute() {
		// The argument order is password, then email, matching the MsgLogin constructor.
		msg = new MsgLogin(this, password, email);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage msg) {
		// this.msg is passed on rather than the parameter of the same name.
		listener.onLoginSuccess(this.msg);
	}
}
