/*
 * Requests the hot search words with a MsgHSHotKey that needs no input, and passes that stored
 * message to the IHotKeyListener on result.
 */
package com.zaltavan.module.xunyi.healthsearch;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class HotKeyAction  extends AbstractAction{

	private MsgHSHotKey msgHSHotKey;
	
	private IHotKeyListener listener;
	
	public HotKeyAction(IHotKeyListener listener) {
		super(listener);
		this.listener = listener;
	}

	@Override
	public void execute() {
		msgHSHotKey = new MsgHSHotKey(this);
		super.setCurMsg(msgHSHotKey);
		sendMessage(msgHSHotKey);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// A null listener is skipped rather than called.
		if(listener!=null){
			listener.onHotKeySuccess(msgHSHotKey);
		}
	}
}
