/*
 * Sends a check-order request and, on result status 100, passes the parsed MsgCheckorder to the
 * listener; execute must run first, since it creates the message that the success callback hands
 * on.
 */
package com.zaltavan.module.group.msg.checkorder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class CheckorderAction extends AbstractAction
{
	private MsgCheckorder msg;
	private ICheckorderListener listener;
	private String gid;
	private String mail;
	private String pid;
	
	public CheckorderAction(ICheckorderListener listener, String gid, String mail, String pid)
	{
		super(listener);
		this.listener = listener;
		this.gid = gid;
		this.mail = mail;
		this.pid = pid;
	}

	@Override
	public void execute()
	{
		msg = new MsgCheckorder(this, gid, mail, pid);
		setCurMsg(msg);
		sendMessage(msg);		
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg)
	{
		// Hands on the message stored by execute, not the zaltaVanMsg argument.
		listener.onGetGroupListSuccess(msg);
	}

}
