package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * What a message group carries besides its messages: the chat session it belongs to.
 */
public class ExtraData implements Serializable {
    public String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
