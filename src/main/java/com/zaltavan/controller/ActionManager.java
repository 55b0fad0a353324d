/*
 * Keeps up to two in-flight messages per action and routes each send to one of two dispatchers.
 * The first send fills curMessage, and every later send overwrites curMessage2. isMatchCurrentMsg
 * compares message ids against both slots so responses can be filtered.
 */
package com.zaltavan.controller;

import com.zaltavan.net.MsgManager;
import com.zaltavan.net.MsgManagerAutoStart;
import com.zaltavan.network.NetMessage;

public class ActionManager {
    protected NetMessage curMessage = null;
    protected NetMessage curMessage2 = null;

    private static final String tag = "Action";

    public int sendMessage(NetMessage msg) {

        int msgId;
        if (curMessage == null) {
            curMessage = msg;
        } else {
            // curMessage is never cleared by a completed response, so a third send replaces the
            // second message and its response is then ignored.
            curMessage2 = msg;
        }
        // isAutoStart picks the dispatcher, and the id it returns is passed back to the caller.
        if (msg.isAutoStart) {
            msgId = MsgManagerAutoStart.sendMsg(msg);
        } else {
            msgId = MsgManager.sendMsg(msg);
        }
        return msgId;
    }

    /**
     * Only the first slot is cancelled; curMessage2 stays set.
     */
    public void cancelMessage() {
        if (curMessage != null) {
            curMessage.cancel();
            MsgManager.cancelMsg(curMessage.getId());
            curMessage = null;
        }
    }

    /**
     * Matching is by id, not by object identity.
     */
    protected boolean isMatchCurrentMsg(NetMessage msg) {
        boolean result = false;
        if (curMessage != null && curMessage.getId() == msg.getId()) {
            result = true;
        } else if (curMessage2 != null && curMessage2.getId() == msg.getId()) {
            result = true;
        }
        return result;
    }

}
