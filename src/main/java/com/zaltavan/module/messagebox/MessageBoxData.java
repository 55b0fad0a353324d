package com.zaltavan.module.messagebox;

import com.zaltavan.api.vo.LogOutMessage;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the home screen hands the message box screen: the unread counts by group and the guest
 * messages.
 */
public class MessageBoxData implements Serializable {

    private HashMap messageMap;
    private LogOutMessage logOutMessage;

    public void clear() {
        messageMap = null;
        logOutMessage = null;
    }

    public void setMessageMap(HashMap messageMap) {
        this.messageMap = messageMap;
    }

    public void setLogOutMessage(LogOutMessage logOutMessage) {
        this.logOutMessage = logOutMessage;
    }
}
