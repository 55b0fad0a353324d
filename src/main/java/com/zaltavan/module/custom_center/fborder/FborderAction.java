/*
 * Sends one feedback submission. execute wraps the stored contact and content in a MsgFborder,
 * registers it as the current message and sends it. A status 100 result hands that same message,
 * with its parsed response, to the listener.
 */
package com.zaltavan.module.custom_center.fborder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class FborderAction extends AbstractAction
{
	private IFborderListener listener;

	/** 具体的事件 */
	private MsgFborder msg;
	private String contact;
	private String content;

	public FborderAction(IFborderListener callback, String contact, String content)
	{
		super(callback);
		this.listener = callback;
		this.contact = contact;
		this.content = content;
	}

	@Override
	public void execute()
	{
		msg = new MsgFborder(this, contact, content);
		setCurMsg(msg);
		sendMessage(msg);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg)
	{
		listener.onFborderSuccess(this.msg);
	}
}
