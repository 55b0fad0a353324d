/*
 * Sends a MsgUpdate and, on success, passes that message to the IUpdateListener so it can read the
 * parsed UpdateInfo. Each execute replaces the stored message.
 */
package com.zaltavan.module.custom_center;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class UpdateAction extends AbstractAction {

	private IUpdateListener iUpdateListener;
	private MsgUpdate msgUpdate;
	String URL;

	public UpdateAction(IUpdateListener iUpdateListener) {
		super(iUpdateListener);
		this.iUpdateListener = iUpdateListener;
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		this.iUpdateListener.onUpdateSucess(msgUpdate);
	}

	public void execute() {
		msgUpdate = new MsgUpdate(this);
		this.setCurMsg(msgUpdate);
		this.sendMessage(msgUpdate);
	}
	
	public void setURL(String url)
	{
		this.URL = url;
	}

}
