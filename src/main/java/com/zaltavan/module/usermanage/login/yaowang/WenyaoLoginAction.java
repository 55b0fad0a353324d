/*
 * Sends a single wenyao login and passes the result on to an IWenyaoLoginListener. It is the
 * standalone form of the wenyao half of AutoLoginAction.
 */
package com.zaltavan.module.usermanage.login.yaowang;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class WenyaoLoginAction extends AbstractAction {

	private String provinceId;
	private String name;
	private String pwd;
	private IWenyaoLoginListener listener;
	private MsgWenyaoLogin msg;

	public WenyaoLoginAction(IWenyaoLoginListener listener, String provinceId, String name, String pwd) {
		super(listener);
		this.listener = listener;
		this.provinceId = provinceId;
		this.name = name;
		this.pwd = pwd;
	}

	@Override
	public void execute() {
		msg = new MsgWenyaoLogin(this, provinceId, name, pwd);
		// The message is registered as the current one before it is sent.
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage resultMsg) {
		// The listener gets the message stored in execute, not the resultMsg argument, and reads
		// the token from it.
		listener.OnWenyaoLoginSucess(msg);
	}

}
