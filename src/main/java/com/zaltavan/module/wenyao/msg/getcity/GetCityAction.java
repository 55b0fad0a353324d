/*
 * Fetches the cities of one province: execute builds a MsgGetCity from the stored provinceId,
 * registers it as the current message and sends it, and the status-100 callback hands that message
 * to the listener.
 */
package com.zaltavan.module.wenyao.msg.getcity;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetCityAction extends AbstractAction
{
	
	private MsgGetCity 			msg;
	private IGetCityListener 	listener;
	private String 				provinceId;
	public GetCityAction(IGetCityListener p_Listener, String p_ProvinceId)
	{
		super(p_Listener);
		listener = p_Listener;
		provinceId = p_ProvinceId;
	}
	
	public void execute()
	{
		msg = new MsgGetCity(this, provinceId);
		setCurMsg(msg);
		sendMessage(msg);	
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltavanMsg)
	{
		// Passes the msg built in execute rather than the argument, so calling this before execute
		// would pass null.
		listener.OnGetCitySucess(msg);
	}
	
}
