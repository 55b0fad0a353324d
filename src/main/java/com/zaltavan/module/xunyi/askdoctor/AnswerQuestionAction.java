/*
 * Sends a MsgAnswerQuestion request for a question id set beforehand and, on status 100, passes
 * that message to the listener.
 */
package com.zaltavan.module.xunyi.askdoctor;

import android.util.Log;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class AnswerQuestionAction extends AbstractAction {

    private static final String tag = "AnswerQuestionAction";

    private String questionId;// 问题Id

    private IAnswerQuestionListener answerQuestionListener;

    private MsgAnswerQuestion msgAnswerQuestion;

    public AnswerQuestionAction(IAnswerQuestionListener paperDetailListener) {
        super(paperDetailListener);
        this.answerQuestionListener = paperDetailListener;
    }

    @Override
    public void execute() {
        Log.d(tag, "exceute >> ");
        // questionId comes only from setQuestionId; if that was never called, null is handed to
        // the message.
        msgAnswerQuestion = new MsgAnswerQuestion(this, questionId);
        setCurMsg(msgAnswerQuestion);
        sendMessage(msgAnswerQuestion);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        answerQuestionListener.onAnswerQuestionSuccess(msgAnswerQuestion);
    }

    /**
     * Must be called before execute for the id to reach the request.
     */
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

}
