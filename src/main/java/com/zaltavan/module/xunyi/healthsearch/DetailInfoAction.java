/*
 * Fetches detail for one url and reports it to an IDetailInfoListener. setUrl must be called
 * before execute, which builds a MsgDetailInfo from the field. The result hook passes that stored
 * message to the listener and ignores the message it receives.
 */
package com.zaltavan.module.xunyi.healthsearch;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class DetailInfoAction extends AbstractAction{
	private static final String tag = "DetailInfoAction";

	private MsgDetailInfo msgDetailInfo;

	private String url;

	private IDetailInfoListener detailInfoListener;

	public DetailInfoAction(IDetailInfoListener listener) {
		super(listener);
		this.detailInfoListener = listener;
	}

	@Override
	public void execute() {
		Log.d(tag, "exceute >> ");
		msgDetailInfo = new MsgDetailInfo(this, url);
		super.setCurMsg(msgDetailInfo);
		sendMessage(msgDetailInfo);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		detailInfoListener.onDetailInfoSuccess(msgDetailInfo);
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

}
