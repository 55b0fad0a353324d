/*
 * Runs the delete-receiver-address call. The constructor stores the listener, token and receiver
 * id. execute turns them into a new MsgDeleteGoodReceiverByToken, makes it the current message and
 * sends it. When the base action reports status 100, the listener gets that message and reads
 * responseCode and responseStr from it.
 */
package com.zaltavan.module.wenyao.msg.address.deleteGoodReceiverByToken;

import com.zaltavan.controller.AbstractAction;
import com.zaltavan.net.zaltaVanMessage;

public class DeleteGoodReceiverByTokenAction extends AbstractAction {
    private MsgDeleteGoodReceiverByToken msg;

    private IDeleteGoodReceiverByTokenListener listener;

    private String token;

    private String goodReceiverId;

    public DeleteGoodReceiverByTokenAction(
            IDeleteGoodReceiverByTokenListener listener, String token,
            String goodReceiverId) {
        super(listener);
        this.listener = listener;
        this.token = token;
        this.goodReceiverId = goodReceiverId;
    }

    @Override
    public void execute() {
        msg = new MsgDeleteGoodReceiverByToken(this, token, goodReceiverId);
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
        // Hands over the field set in execute, so execute must run before this hook.
        listener.onDeleteGoodReceiverByTokenSuccess(msg);
    }

}
