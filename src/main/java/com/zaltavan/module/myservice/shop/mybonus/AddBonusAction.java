/*
 * Sends the request that adds a voucher code for a user, then reports success to the listener with
 * the message it built.
 */
package com.zaltavan.module.myservice.shop.mybonus;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

/**
 * 添加抵用券Action
 *
 */
public class AddBonusAction extends AbstractAction {

    private MsgAddBonus msg;
    private IShopAddBonusListener listener;
    private String uid;
    private String code;
    
    public AddBonusAction(IShopAddBonusListener listener, String uid, String code) {
        super(listener);
        this.listener = listener;
        this.uid = uid;
        this.code = code;
    }

    @Override
    public void execute() {
        msg = new MsgAddBonus(this, uid, code);
        setCurMsg(msg);
        sendMessage(msg);
    }
    
    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        // Passes the stored msg field rather than the argument, so execute must have run first or
        // msg is still null.
        listener.onAddBonusSuccess(msg);
    }

}
