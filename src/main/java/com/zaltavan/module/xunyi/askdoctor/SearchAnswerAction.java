/*
 * Sends a paged answer search for a title and hands the reply to an ISearchAnswerListener.
 * setTitle and setPage must be called before execute, which builds the MsgSearchAnswer from them;
 * a page never set stays at the int default of 0. The result hook returns that stored message, not
 * its parameter.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class SearchAnswerAction extends AbstractAction {
	private static final String tag = "SearchAnswerAction";

	private MsgSearchAnswer msgSearchAnswer;

	private String title;
	private int page;

	private ISearchAnswerListener searchAnswerListener;

	public SearchAnswerAction(ISearchAnswerListener listener) {
		super(listener);
		this.searchAnswerListener = listener;
	}

	@Override
	public void execute() {
		Log.d(tag, "exceute >> ");
		msgSearchAnswer = new MsgSearchAnswer(this, page, title);
		super.setCurMsg(msgSearchAnswer);
		sendMessage(msgSearchAnswer);
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		searchAnswerListener.onSearchAnswerSuccess(msgSearchAnswer);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
