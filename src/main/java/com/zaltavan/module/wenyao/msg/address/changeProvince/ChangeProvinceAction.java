/*
 * Runs the change-province call for a token and province id. execute builds the request message
 * from the stored values, marks it current and sends it. The status-100 hook reports that message
 * to the listener, which reads responseCode and responseStr from it.
 */
package com.zaltavan.module.wenyao.msg.address.changeProvince;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class ChangeProvinceAction extends AbstractAction {
	private MsgChangeProvince msg;

	private IChangeProvinceListener listener;

	private String token;

	private String provinceId;

	public ChangeProvinceAction(IChangeProvinceListener listener, String token,
			String provinceId) {
		super(listener);
		this.listener = listener;
		this.token = token;
		this.provinceId = provinceId;
	}

	@Override
	public void execute() {
		msg = new MsgChangeProvince(this, token, provinceId);
		setCurMsg(msg);
		sendMessage(msg);
	}

	/* (non-Javadoc)
	 * @see com.zaltavan.controller.AbstractAction#onResultStatus100(com.zaltavan.net.zaltaVanMessage)
	 */
	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		// Uses the field assigned in execute, so execute must have run before this hook fires.
		listener.onChangeProvinceSuccess(msg);
	}

	
}
