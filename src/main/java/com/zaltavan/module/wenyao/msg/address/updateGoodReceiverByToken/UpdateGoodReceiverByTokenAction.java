/*
 * Runs one address-update request. The constructor stores the listener, token and receiver, and
 * execute builds the request message from them, registers it as the current message and sends it.
 * A status-100 result is then forwarded to the listener.
 */
package com.zaltavan.module.wenyao.msg.address.updateGoodReceiverByToken;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.net.zaltaVanMessage;

public class UpdateGoodReceiverByTokenAction extends AbstractAction{
    private MsgUpdateGoodReceiverByToken msg ;
    private IUpdateGoodReceiverByTokenListener listener ;
    private String token;
    private GoodReceiverVO goodReceiver;
	public UpdateGoodReceiverByTokenAction(IUpdateGoodReceiverByTokenListener listener, String token, GoodReceiverVO goodReceiver) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.goodReceiver = goodReceiver;
	}

	@Override
	public void execute() {
		// The action passes itself as the message's HTTP listener; it is built here rather than in
		// the constructor, so each execute call sends a freshly serialized body.
		msg = new MsgUpdateGoodReceiverByToken(this,token,goodReceiver);
		setCurMsg(msg);
		sendMessage(msg);
	}
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg){
		// Hands over the message built in execute rather than the parameter; msg is null if this
		// runs before execute.
		listener.onUpdateGoodReceiverByTokenSuccess(msg);
	}
}
