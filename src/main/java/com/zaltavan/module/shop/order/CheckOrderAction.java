/*
 * Sends one order check. execute builds a MsgCheckOrder from the stored fields, makes it the
 * current message and sends it, and a status-100 result hands that message to the listener.
 */
package com.zaltavan.module.shop.order;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class CheckOrderAction extends AbstractAction {

    private IShopCheckOrderListener listener;
    private MsgCheckOrder msg;

    private String gid = "";
    private String email = "";
    private String num = "";
    private String order = "";
    private String bonus = "";
    private String name = "";
    private String mobile = "";
    

    public CheckOrderAction(IShopCheckOrderListener listener, String gid, String email, String num, String bonus, String order, String name, String mobile) {
        super(listener);
        this.listener = listener;

        this.gid = gid;
        this.email = email;
        this.num = num;
        this.bonus = bonus;
        this.order = order;
        this.name = name;
        this.mobile = mobile;
    }

    @Override
    public void execute() {
        msg = new MsgCheckOrder(this, gid, email, num, bonus, order, name, mobile);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage msg) {
        // Passes the message execute built, not the parameter, so execute must run first and the
        // parsed fields are read from it.
        listener.onCheckOrderSuccess(this.msg);
    }
}
