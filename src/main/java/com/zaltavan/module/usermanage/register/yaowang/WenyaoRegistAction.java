package com.zaltavan.module.usermanage.register.yaowang;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * Sends one MsgWenyaoRegist and hands the parsed message to the listener when the result status is
 * 100.
 */
public class WenyaoRegistAction extends AbstractAction {
	private IWenyaoRegistListener listener;
	private MsgWenyaoRegist msg;
	private String email;
	private String pwd;
	private String verifycode;
	private String tempToken;
	public WenyaoRegistAction(IWenyaoRegistListener listener,String email,String pwd,String verifycode,String tempToken) {
		super(listener);
		this.listener = listener;
		this.email = email;
		this.pwd = pwd;
		this.tempToken = tempToken;
		this.verifycode = verifycode;
	}

	@Override
	public void execute() {
		// A new message is built on every execute from the values captured at construction.
		msg = new MsgWenyaoRegist(this,email,pwd,verifycode,tempToken);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage iPaiMsg) {
		// This passes the stored msg, not the iPaiMsg parameter.
		listener.OnWenyaoRegistSucess(msg);
	}
	
}
