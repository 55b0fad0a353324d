/*
 * Requests the city list and reports it to an IGetCityListListener. execute creates a
 * MsgGetCityList, registers it as the current message and sends it. On a status-100 result the
 * listener receives that stored message, so execute must run before any result arrives.
 */
package com.zaltavan.module.group.getcitylist;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetCityListAction extends AbstractAction{
	private MsgGetCityList msg;
	private IGetCityListListener listener;
	public GetCityListAction(IGetCityListListener listener) {
		super(listener);
		this.listener = listener;
	}
	@Override
	public void execute() {
		msg = new MsgGetCityList(this);
		setCurMsg(msg);
		this.sendMessage(msg);
	}
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		listener.onGetCityListSuccess(msg);
	}

}
