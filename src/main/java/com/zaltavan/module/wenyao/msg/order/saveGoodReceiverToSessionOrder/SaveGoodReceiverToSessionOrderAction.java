/*
 * Runs the save-address request. execute builds an MsgSaveGoodReceiverToSessionOrder with this
 * action as its HTTP listener, records it as the current message and sends it. On a status-100
 * result the listener gets that message back.
 */
package com.zaltavan.module.wenyao.msg.order.saveGoodReceiverToSessionOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class SaveGoodReceiverToSessionOrderAction extends AbstractAction {
	
	private ISaveGoodReceiverToSessionOrderListener listener;
	private MsgSaveGoodReceiverToSessionOrder msg;
	private String token;
	private String goodReceiverId;
	
	public SaveGoodReceiverToSessionOrderAction(ISaveGoodReceiverToSessionOrderListener listener, String token, String goodReceiverId) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.goodReceiverId = goodReceiverId;
	}

	@Override
	public void execute() {
		// The message is kept in a field before it is sent, because the success callback returns
		// this same object.
		this.msg = new MsgSaveGoodReceiverToSessionOrder(this, token, goodReceiverId);
		this.setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage response) {
		// Passes the stored msg rather than the response argument, so the callback works only
		// after execute has run.
		listener.onSaveGoodReceiverToSessionOrderSuccess(msg);
	}

}
