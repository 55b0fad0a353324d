/*
 * Holds a message list and a last-time string as public @Expose fields, with accessors that return
 * and set the same values.
 */
package com.zaltavan.guide.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class LogoutMessageVo implements Serializable{

    @Expose
    public String appLastTime;
    /**
     * Java serialization of this object also needs the list and each MessageDetailVo in it to be
     * serializable.
     */
    @Expose
    public List<MessageDetailVo> messageList;

    public String getAppLastTime() {
        return appLastTime;
    }

    public List<MessageDetailVo> getMessageList() {
        return messageList;
    }

    public void setAppLastTime(String appLastTime) {
        this.appLastTime = appLastTime;
    }

    public void setMessageList(List<MessageDetailVo> messageList) {
        this.messageList = messageList;
    }

}
