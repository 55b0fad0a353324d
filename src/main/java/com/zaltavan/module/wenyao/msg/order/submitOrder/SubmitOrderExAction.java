/*
 * Wraps MsgSubmitOrderEx in an action. The constructor keeps only the token, execute builds,
 * registers and sends the message, and a status 100 result goes to the listener.
 */
package com.zaltavan.module.wenyao.msg.order.submitOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class SubmitOrderExAction extends AbstractAction {
    private ISubmitOrderExListener listener;
    private MsgSubmitOrderEx msg;
    private String token;

	public SubmitOrderExAction(ISubmitOrderExListener listener , String token) {
		super(listener);
		this.listener = listener;
		this.token = token;
	}

	@Override
	public void execute() {
		msg = new MsgSubmitOrderEx(this , token);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// The msg field stays null until execute runs.
		listener.onSubmitOrderSuccess(msg);
	}

}
