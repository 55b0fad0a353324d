/*
 * Fetches the counties for one id: execute builds a MsgGetArea from the stored countryId,
 * registers it as the current message and sends it, and the status-100 callback hands that message
 * to the listener.
 */
package com.zaltavan.module.wenyao.msg.getarea;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetAreaAction extends AbstractAction
{
	
	private MsgGetArea 			msg;
	private IGetAreaListener 	listener;
	private String 				countryId;
	public GetAreaAction(IGetAreaListener p_Listener, String p_CountryId)
	{
		super(p_Listener);
		listener = p_Listener;
		countryId = p_CountryId;
	}
	
	public void execute()
	{
		msg = new MsgGetArea(this, countryId);
		setCurMsg(msg);
		sendMessage(msg);	
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage ywiangMsg)
	{
		// Passes the msg built in execute rather than the argument, so calling this before execute
		// would pass null.
		listener.OnGetAreaSucess(msg);
	}
	
}
