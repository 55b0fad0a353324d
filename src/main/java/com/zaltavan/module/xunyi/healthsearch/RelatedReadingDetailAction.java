/*
 * Sends a related-reading detail request and reports the parsed message to the listener. SetURL
 * must come before execute, because execute builds a new MsgRelatedReadingDetail from the stored
 * URL on each call.
 */
package com.zaltavan.module.xunyi.healthsearch;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class RelatedReadingDetailAction extends AbstractAction {

	private MsgRelatedReadingDetail msgRelatedReadingDetail;

	private IRelatedReadingDetailListener iRelatedReadingDetailListener;

	private String URL;

	public RelatedReadingDetailAction(
			IRelatedReadingDetailListener iRelatedReadingDetailListener) {
		super(iRelatedReadingDetailListener);
		this.iRelatedReadingDetailListener = iRelatedReadingDetailListener;
	}

	public void SetURL(String URL) {
		this.URL = URL;
	}

	@Override
	public void execute() {
		msgRelatedReadingDetail = new MsgRelatedReadingDetail(this, URL);
		setCurMsg(msgRelatedReadingDetail);
		sendMessage(msgRelatedReadingDetail);
	}

	protected void onResultStatus100(zaltaVanMessage yiwangmsg) {
		// Passes the message kept by execute to the listener, not the argument.
		iRelatedReadingDetailListener
				.onRelatedReadingDetailSuccess(msgRelatedReadingDetail);
	}
}
