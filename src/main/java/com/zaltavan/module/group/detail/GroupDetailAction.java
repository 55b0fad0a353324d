/*
 * Fetches one group detail from a URL supplied by the caller: execute sends a MsgGroupDetail built
 * with that URL, and success hands the same message to the IGroupDetailListener.
 */
package com.zaltavan.module.group.detail;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GroupDetailAction extends AbstractAction{
	private MsgGroupDetail msg;
	private IGroupDetailListener listener;
	private String url;
	
	public GroupDetailAction(IGroupDetailListener _listener, String url) {
		super(_listener);
		this.listener = _listener;
		this.url = url;
	}
	
	@Override
	public void execute() {
		msg = new MsgGroupDetail(this, url);
		setCurMsg(msg);
		sendMessage(msg);
	}
	
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGroupDetailSuccess(msg);
	}
}
