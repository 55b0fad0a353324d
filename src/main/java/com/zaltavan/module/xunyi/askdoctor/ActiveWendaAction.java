/*
 * Sends a MsgActiveWenda request for one question id and, on status 100, reports that message to
 * the listener.
 */
package com.zaltavan.module.xunyi.askdoctor;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 按问题Id发送MsgActiveWenda请求的Action
 */
public class ActiveWendaAction extends AbstractAction {

    private IActiveWendaActionListener activeWendaListener;

    private MsgActiveWenda msgActiveWenda;

    private String questionid;

    public ActiveWendaAction(IActiveWendaActionListener activeWendaListener, String questionid) {
        super(activeWendaListener);
        this.activeWendaListener = activeWendaListener;
        this.questionid = questionid;
    }

    @Override
    public void execute() {
        // A new message is built on every execute, using the id fixed in the constructor;
        // onResultStatus100 reports whichever message was built last.
        msgActiveWenda = new MsgActiveWenda(this, questionid);
        setCurMsg(msgActiveWenda);
        sendMessage(msgActiveWenda);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage iPaiMsg) {
        activeWendaListener.onActiveQuestionSuccess(msgActiveWenda);
    }


}
