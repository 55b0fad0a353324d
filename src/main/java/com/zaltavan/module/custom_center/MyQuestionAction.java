/*
 * Sends a MsgMyQuestion for the stored question id and passes the parsed message to an
 * IMyQuestionListener. Call setQuestionId before execute, because execute reads the field when it
 * builds the request. The success callback gets the message from the latest execute, and HTTP
 * errors are ignored.
 */
package com.zaltavan.module.custom_center;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;
import com.zaltavan.network.HttpMessage;

public class MyQuestionAction extends AbstractAction {

	private IMyQuestionListener myQuestionListener;
	private MsgMyQuestion msgMyQuestion;
	private static final String tag = "AnswerQuestionAction";
	private String questionId;

	public MyQuestionAction(IMyQuestionListener iMyQuestionListener) {
		super(iMyQuestionListener);
		this.myQuestionListener = iMyQuestionListener;
	}

	@Override
	protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
		this.myQuestionListener.onMyQuestionSuccess(msgMyQuestion);
	}

	@Override
	public void onHttpError(HttpMessage httpMsg, String err) {
	}

	public void execute() {
		Log.d(tag, "exceute >> ");
		msgMyQuestion = new MsgMyQuestion(this,questionId);
		this.setCurMsg(msgMyQuestion);
		this.sendMessage(msgMyQuestion);
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
	
	
}
