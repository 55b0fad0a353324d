/*
 * Fetches the supported-province list: execute builds a MsgAllProvince with the stored retry flag,
 * registers it as the current message and sends it, and the status-100 callback hands that message
 * to the listener.
 */
package com.zaltavan.module.wenyao.msg.getallprovince;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetAllProvinceAction extends AbstractAction
{
	
	private MsgAllProvince 			msg;
	private IAllProvinceListener 	listener;
	private boolean 				retry;
	public GetAllProvinceAction(IAllProvinceListener p_Listener)
	{
		// Retrying defaults to true.
		this(p_Listener, true);
	}
	public GetAllProvinceAction(IAllProvinceListener p_Listener, boolean p_retry)
	{
		super(p_Listener);
		listener = p_Listener;
		retry = p_retry;
	}
	
	public void execute()
	{
		msg = new MsgAllProvince(this, retry);
		setCurMsg(msg);
		sendMessage(msg);	
	}
	
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg)
	{
		// Passes the msg built in execute, not the argument.
		listener.onGetAllProvinceSuccess(msg);
	}
}
