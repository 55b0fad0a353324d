package com.zaltavan.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a message group and the group's total count.
 */
public class MessageGroupInfoVO implements Serializable {
    public long totalCount;
    public List<Message> messageList;

    public List<Message> getMessageList() {
        return messageList;
    }
}
