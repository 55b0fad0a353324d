/*
 * Sends a cancel-order request built from a token and an order id. When the base class calls
 * onResultStatus100, it hands the parsed message to the listener.
 */
package com.zaltavan.module.wenyao.msg.order.cancelOrder;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class CancelOrderAction extends AbstractAction {

    private MsgCancelOrder msg;
    private CancelOrderListener listener;

    private String token;
    private String orderId;

    public CancelOrderAction(CancelOrderListener listener, String token, String orderId) {
        super(listener);
        this.listener = listener;
        this.token = token;
        this.orderId = orderId;
    }

    @Override
    public void execute() {
        // The message is built here rather than in the constructor. onResultStatus100 forwards
        // this field, so execute must run before any reply is handled.
        msg = new MsgCancelOrder(this, token, orderId);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        listener.onCancelOrderSuccess(msg);
    }

}
