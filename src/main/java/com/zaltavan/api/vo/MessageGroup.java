/*
 * Gson-mapped model for one message group, with a title, image, type, read state, unread count, a
 * leading Message, a list of discount Messages and ExtraData. The fields are public and also have
 * plain getters and setters that do no checks, so direct writes and setter calls have the same
 * effect. It implements Serializable, so Java serialization also writes the nested list, Message
 * and ExtraData, and their runtime types must be serializable whenever they are non-null.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MessageGroup implements Serializable {
    @Expose
    public String defaultContent;//无消息时显示的文案
    @Expose
    public List<Message> discountMessages;//折扣消息列表
    @Expose
    public ExtraData extraData;//额外数据，分享需要的数据
    @Expose
    public Message firstMessage;//第一条消息，显示在消息中心中的最后一条消息
    @Expose
    public String groupImage;//显示图片
    @Expose
    public String groupTitle;//消息标题，通常就是群组的名称
    @Expose
    public String lastReadTime;//最后阅读时间
    @Expose
    public String messageType;//消息类型
    @Expose
    public boolean readStatus;//是否阅读
    /**
     * Kept independent of readStatus and discountMessages; nothing here updates the count when
     * those fields change.
     */
    @Expose
    public int unReadCount;//未读消息数
    /**
     * Starts at 99 when Gson builds the object through the implicit no-arg constructor and the key
     * is absent. A received value, say 3, replaces it, so every group without the key shares 99.
     */
    @Expose
    public int sortId=99;//用户重新排序的id

    public String getDefaultContent() {
        return defaultContent;
    }

    /**
     * Returns null when the key was absent; no empty list is substituted.
     */
    public List<Message> getDiscountMessages() {
        return discountMessages;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public Message getFirstMessage() {
        return firstMessage;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getLastReadTime() {
        return lastReadTime;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getSortId() {
        return sortId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setDefaultContent(String defaultContent) {
        this.defaultContent = defaultContent;
    }

    public void setDiscountMessages(List<Message> discountMessages) {
        this.discountMessages = discountMessages;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public void setFirstMessage(Message firstMessage) {
        this.firstMessage = firstMessage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setLastReadTime(String lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
