/*
 * Deletes an order. execute builds and sends a MsgDelOrder, and a status-100 result passes that
 * message to the listener.
 */
package com.zaltavan.module.shop.order;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class DelOrderAction extends AbstractAction {

    private IShopDelOrderListener listener;
    private MsgDelOrder msg;
    private String uid = "";
    private String oid = "";

    public DelOrderAction(IShopDelOrderListener listener, String uid, String oid) {
        super(listener);
        this.listener = listener;

        this.uid = uid;
        this.oid = oid;
    }

    @Override
    public void execute() {
        msg = new MsgDelOrder(this, uid, oid);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage msg) {
        // this.msg is the instance built in execute, which holds result.
        listener.onDelOrderSuccess(this.msg);
    }
}
