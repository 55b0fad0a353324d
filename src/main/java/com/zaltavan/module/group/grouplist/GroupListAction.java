/*
 * Fetches the group-buy list from a caller-supplied URL and hands the parsed MsgGroupList to an
 * IGroupListListener. The result callback returns the message stored by execute rather than its
 * argument, so execute must run first.
 */
package com.zaltavan.module.group.grouplist;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GroupListAction extends AbstractAction{
	private String url;
	public GroupListAction(IGroupListListener listener,String url) {
		super(listener);
		this.listener = listener;
		this.url = url;
	}
	private MsgGroupList msg;
	private IGroupListListener listener;
	@Override
	public void execute() {
		msg = new MsgGroupList(this,url);
		setCurMsg(msg);
		this.sendMessage(msg);
	}
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetGroupListSuccess(msg);
	}

}
