/*
 * Sends the create-session-order request for a token. When the base class calls onResultStatus100,
 * it hands the parsed message to the listener.
 */
package com.zaltavan.module.wenyao.msg.order.createSessionOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class CreateSessionOrderAction extends AbstractAction {

    private MsgCreateSessionOrder msg;
    private ICreateSessionOrderListener listener;

    private String token;

    public CreateSessionOrderAction(ICreateSessionOrderListener listener,
            String token) {
        super(listener);
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void execute() {
        // The reply handler forwards this field, not its argument, so it must be set here before
        // any response arrives.
        msg = new MsgCreateSessionOrder(this, token);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        listener.onCreateSessionOrderSuccess(msg);
    }

}
