/*
 * Describes one message group as a list row: its title, image, default text, read flag, unread
 * count and last read time, plus a first message and a list of discount messages, both
 * MessageDetailVo. All fields are public and @Expose'd for Gson. firstMessage and discountMessages
 * are reached only through the fields themselves.
 */
package com.zaltavan.guide.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MessageInfoVo {

    @Expose
    public String defaultContent;
    @Expose
    public String groupImage;
    @Expose
    public String groupTitle;

    @Expose
    public String lastReadTime;

    @Expose
    public String messageType;

    /**
     * A boolean here, unlike the int readStatus in MessageDetailVo, so the two types do not share
     * one representation of read state.
     */
    @Expose
    public boolean readStatus;

    @Expose
    public int unReadCount;

    @Expose
    public MessageDetailVo firstMessage;

    @Expose
    public List<MessageDetailVo> discountMessages;

    /**
     * The implicit no-arg constructor runs this initializer, so Gson keeps 99 when the JSON has no
     * sortId. Only explicit data or setSortId replaces it.
     */
    @Expose
    public int sortId = 99;
    public String getDefaultContent() {
        return defaultContent;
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

    public int getSortId() { return sortId; }

    public int getUnReadCount() {
        return unReadCount;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setDefaultContent(String defaultContent) {
        this.defaultContent = defaultContent;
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

    public void setSortId(int sortId) { this.sortId = sortId; }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
