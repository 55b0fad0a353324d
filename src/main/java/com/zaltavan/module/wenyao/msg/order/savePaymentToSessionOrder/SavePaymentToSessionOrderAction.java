/*
 * Wraps MsgSavePaymentToSessionOrder in an action. The constructor stores the token and ids,
 * execute builds and sends the message, and a status 100 result reaches the listener.
 */
package com.zaltavan.module.wenyao.msg.order.savePaymentToSessionOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class SavePaymentToSessionOrderAction  extends AbstractAction{
    private ISavePaymentToSessionOrderListener listener;
    private MsgSavePaymentToSessionOrder msg;
    private String token;
    private String methodid;
    private String gatewayid;

	public SavePaymentToSessionOrderAction(ISavePaymentToSessionOrderListener listener , String token,
			String methodid,String gatewayid) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.methodid = methodid;
		this.gatewayid = gatewayid;

	}

	@Override
	public void execute() {
		// The message is rebuilt from the stored fields each time, and setCurMsg registers it
		// before it is sent.
		msg = new MsgSavePaymentToSessionOrder(this , token , methodid,gatewayid);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Uses the msg field, which stays null until execute runs.
		listener.onSavePaymentToSessionOrderSuccess(msg);
	}

}
