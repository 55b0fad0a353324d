/*
 * Sends a token-bearing session-user request and reports success to a listener. execute builds the
 * message, registers it as current and sends it, and a status-100 result hands that same parsed
 * message back.
 */
package com.zaltavan.module.wenyao.msg.userservice.getMyYihaodianSessionUser;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetMyYihaodianSessionUserAction extends AbstractAction{

	private MsgGetMyYihaodianSessionUser msg;
	private String token;
	private IGetMyYihaodianSessionUserListener listener;

	public GetMyYihaodianSessionUserAction(IGetMyYihaodianSessionUserListener listener, String token){
		super(listener);
		this.listener = listener;
		this.token = token;
	}

	@Override
	public void execute() {
		msg = new MsgGetMyYihaodianSessionUser(this,token);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage iPaiMsg) {
		// The listener gets the message built in execute, not the parameter, so execute must have
		// run first.
		listener.OnGetMyYihaodianSessionUserSucess(msg);
	}
}
