/*
 * Runs a health search for a title and hands the reply to an IHealthSearchListener. Call setTitle
 * before execute, which builds a MsgHealthSearch from the current title and registers it with
 * setCurMsg before sending. The result hook gives that stored message to the listener.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class HealthSearchAction  extends AbstractAction{
private static final String tag = "HealthSearchAction";
	
	private MsgHealthSearch msgHealthSearch;
	
	private String title;
	
	private IHealthSearchListener healthSearchListener;
	
	
	public HealthSearchAction(IHealthSearchListener listener) {
		super(listener);
		this.healthSearchListener = listener;
	}

	@Override
	public void execute() {
		Log.d(tag, "exceute >> " );
		msgHealthSearch = new MsgHealthSearch(this,title);
		super.setCurMsg(msgHealthSearch);
		sendMessage(msgHealthSearch);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		healthSearchListener.onHealthSearchSuccess(msgHealthSearch);
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
