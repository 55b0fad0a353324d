/*
 * Sends one verify-code request and, when the result status is 100, hands a message to the
 * listener.
 */
package com.zaltavan.module.wenyao.verifycode;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetVerifyCodeAction extends AbstractAction {
    private IGetVerifyCodeListener listener;

    private MsgGetVerifyCode msg;
    public GetVerifyCodeAction(IGetVerifyCodeListener listener) {
        super(listener);
        this.listener = listener;
    }

    @Override
    public void execute() {
        msg = new MsgGetVerifyCode(this);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltavanMsg) {
        // The message built in execute is passed on, not the zaltavanMsg argument, so execute must
        // run before a status-100 result arrives.
        listener.OnGetVerifyCodeSucess(msg);
    }


}
