package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Messages a signed-out user has, with the time of the newest.
 */
public class LogOutMessage implements Serializable {
    public String appLastTime;
    public List<Message> messageList;

    public List<Message> getMessageList() {
        return messageList;
    }
}
