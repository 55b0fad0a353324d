/*
 * Runs the receiver-address-list call for one token. execute builds MsgGetGoodReceiverListByToken
 * from the stored token, sets it as the current message and sends it. On status 100 the listener
 * receives that message with its GoodReceivers list.
 */
package com.zaltavan.module.wenyao.msg.address.getGoodReceiverListByToken;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class GetGoodReceiverListByTokenAction extends AbstractAction {
    private MsgGetGoodReceiverListByToken msg;

    private IGetGoodReceiverListByTokenListener listener;

    private String token;


    public GetGoodReceiverListByTokenAction(
            IGetGoodReceiverListByTokenListener listener, String token) {
        super(listener);
        this.listener = listener;
        this.token = token;

    }

    @Override
    public void execute() {
        msg = new MsgGetGoodReceiverListByToken(this, token);
        setCurMsg(msg);
        sendMessage(msg);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.zaltavan.controller.AbstractAction#onResultStatus100(com.zaltavan.net
     * .zaltaVanMessage)
     */
    @Override
    protected void onResultStatus100(zaltaVanMessage zaltaVanMsg) {
        // GoodReceivers stays null when the reply had no list element, so the listener must check
        // it before use.
        listener.onGetGoodReceiverListByTokenSuccess(msg);
    }

}
