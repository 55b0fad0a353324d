/*
 * Sends an add-to-collection request for one goods id and email, and passes the sent message to
 * the listener on a status-100 result. execute must run first, since it creates the message that
 * the callback hands on.
 */
package com.zaltavan.module.shop.collect;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class AddCollectAction extends AbstractAction{
    
    private MsgAddCollect msg;
    private IShopAddCollectListener listener;
    private String gid;
    private String email;

    public AddCollectAction(IShopAddCollectListener listener, String gid, String email) {
        super(listener);
        this.listener = listener;
        this.gid = gid;
        this.email = email;
    }
    
    @Override
    public void execute() {
        msg = new MsgAddCollect(this, gid, email);
        setCurMsg(msg);
        sendMessage(msg);
    }
    
    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        listener.onAddCollectSuccess(msg);
    }
}
