/*
 * Fetches the text-link list: execute builds a MsgTextLink, registers it as the current message
 * and sends it, and the status-100 callback hands that message to the listener.
 */
package com.zaltavan.module.wenyao.msg.getTextLink;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetTextLinkAction extends AbstractAction {
	public GetTextLinkAction(IGetTextLinkListener p_Listener) {
		super(p_Listener);
		listener = p_Listener;
	}
	
	private MsgTextLink msg;
	private IGetTextLinkListener listener;

	@Override
	public void execute() {
		msg = new MsgTextLink(this);
		setCurMsg(msg);
		sendMessage(msg);

	}

	@Override
	protected void onResultStatus100(zaltaVanMessage ywMsg) {
		listener.OnGetTextLinkSucess(msg);
	}
	
}
