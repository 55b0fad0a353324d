/*
 * Sends one MsgGetMyTuan request for the given email and page. When the base class reports status
 * 100, it hands that same parsed message to the listener.
 */
package com.zaltavan.module.myservice.group;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetMyTuanAction extends AbstractAction {
	private IGetMyTuanListener listener;
	private MsgGetMyTuan msg;
	
	private String email = "";
	private String page = "";
	
	public GetMyTuanAction(IGetMyTuanListener listener,String email,String page) {
		super(listener);
		this.listener = listener;
		this.email = email;
		this.page = page;
	}//end method

	@Override
	public void execute() {
		// The message is kept in a field because onResultStatus100 returns it, not the argument it
		// is given.
		msg = new MsgGetMyTuan(this,email,page);
		setCurMsg(msg);
		sendMessage(msg);
	}//end method execute

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetMyTuanSuccess(msg);
	}//end method onResultStatus100
}
