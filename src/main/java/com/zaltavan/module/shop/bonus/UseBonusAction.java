/*
 * Sends one MsgUseBonus request and reports it to an IShopUseBonusListener. execute builds the
 * message with this action as its HTTP listener, registers it through setCurMsg and sends it. On
 * the status-100 hook, the stored message (not the passed one) goes to the listener, so execute
 * must run first.
 */
package com.zaltavan.module.shop.bonus;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class UseBonusAction extends AbstractAction {
    private MsgUseBonus msg;

    private IShopUseBonusListener listener;

    private String gid;
    private String email;
    private String num;
    private String goodsprice;

    public UseBonusAction(IShopUseBonusListener listener, String gid,
            String email, String num, String goodsprice) {
        super(listener);
        this.listener = listener;
        this.gid = gid;
        this.email = email;
        this.num = num;
        this.goodsprice = goodsprice;
    }

    @Override
    public void execute() {
        msg = new MsgUseBonus(this, gid, email, num, goodsprice);
        setCurMsg(msg);
        sendMessage(msg);
    }

    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        listener.onUseBonusSuccess(msg);
    }
}
