/*
 * Requests the group-guide list: execute builds a MsgGetGroupGuide with this action as its HTTP
 * listener and sends it, and the success callback passes that same message to the listener.
 */
package com.zaltavan.module.group;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GroupGuideAction extends AbstractAction {
	private MsgGetGroupGuide msg;
	private IGroupGuideListener listener;
	public GroupGuideAction(IGroupGuideListener _listener) {
		super(_listener);
		listener = _listener;
	}

	@Override
	public void execute() {
		msg = new MsgGetGroupGuide(this);
		setCurMsg(msg);
		sendMessage(msg);
	}
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetgroupGuideSuccess(msg);
	}
}
