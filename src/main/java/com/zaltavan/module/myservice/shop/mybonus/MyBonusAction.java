/*
 * Sends one page request for a user's vouchers and hands the parsed message to the listener on
 * success.
 */
package com.zaltavan.module.myservice.shop.mybonus;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 我的抵用券Action
 *
 */
public class MyBonusAction extends AbstractAction {

    private MsgMyBonus msg;
    private IShopMyBonusListener listener;
    private String uid;
    private String page;
    
    public MyBonusAction(IShopMyBonusListener listener, String uid, String page) {
        super(listener);
        this.listener = listener;
        this.uid = uid;
        this.page = page;
    }

    @Override
    public void execute() {
        msg = new MsgMyBonus(this, uid, page);
        setCurMsg(msg);
        sendMessage(msg);
    }
    
    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        // Passes the message stored by execute, so execute must run before this; every execute
        // builds a fresh message.
        listener.onMyBonusSuccess(msg);
    }

}
