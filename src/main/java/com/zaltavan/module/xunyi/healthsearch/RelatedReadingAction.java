/*
 * Sends a related-reading request and hands the parsed message back to the listener. setTitle must
 * be called before execute, because execute builds a new MsgRelatedReading from the stored title
 * on every call.
 */
package com.zaltavan.module.xunyi.healthsearch;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class RelatedReadingAction extends AbstractAction {
	private String title;

	private IRelatedReadingListener relatedReadingListener;

	private MsgRelatedReading msgRelatedReading;

	public RelatedReadingAction(IRelatedReadingListener iRelatedReadingListener) {
		super(iRelatedReadingListener);
		relatedReadingListener = iRelatedReadingListener;
	}

	public void execute() {
		msgRelatedReading = new MsgRelatedReading(this, title);
		setCurMsg(msgRelatedReading);
		sendMessage(msgRelatedReading);
	}

	protected void onResultStatus100(zaltaVanMessage zaltavanMsg) {
		// Passes the message kept by execute, not the argument, to the listener.
		relatedReadingListener.onRelatedReadingSuccess(msgRelatedReading);
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
