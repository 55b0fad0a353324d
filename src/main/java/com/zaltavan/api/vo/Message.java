package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * One message of the message centre; readStatus 0 is unread.
 */
public class Message implements Serializable {
    public long id;
    public String title;
    public String content;
    public String sendTime;
    public int readStatus;
    public MessageParamter messageParamter;
    public String messageType;
    public String messageBoxImg;
    public String validTime;
    public int overdue;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public MessageParamter getMessageParamter() {
        return messageParamter;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * What the message is about: its type and the name shown for it.
     */
    public static class MessageParamter implements Serializable {
        public String type;
        public String name;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
