/*
 * Holds one message record (text, image, a nested name/type parameter, read and validity flags,
 * and send, read and valid times) as a value object that Gson can map and Java can serialize.
 * Every field is public and marked @Expose, so a Gson instance that excludes unannotated fields
 * still reads and writes all of them. The getters and setters pass values straight through, with
 * no checks or defaults. Time fields stay as the strings received and are never parsed here.
 */
package com.zaltavan.guide.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MessageDetailVo implements Serializable {

    /**
     * Fixed serial version. Java deserialization rejects data written under any other number, so
     * changing it breaks reading older serialized copies, while adding fields stays compatible as
     * long as this number is unchanged.
     */
    private static final long serialVersionUID = 12L;

    /**
     * 信息内容
     */
    @Expose
    public String content;

    /**
     * A primitive long, so an id missing from the JSON becomes 0 rather than null.
     */
    @Expose
    public long     id;
    /**
     * 消息图片
     */
    @Expose
    public String messageBoxImg;
    @Expose
    public MessageParamter messageParamter;
    @Expose
    public String messageType;
    /**
     * 是否失效
     */
    @Expose
    public int overdue;
    @Expose
    public String platform;

    /**
     * Here readStatus is an int flag, while MessageInfoVo keeps a boolean of the same name. An
     * absent value reads as 0.
     */
    @Expose
    public int readStatus;
    @Expose
    public String readTime;

    @Expose
    public String regularTime;

    @Expose
    public int sendMode;

    @Expose
    public String sendTime;

    @Expose
    public String targetUser;

    /**
     * 信息标题
     */
    @Expose
    public String title;

    @Expose
    public int type;

    @Expose
    public String validTime;

    /**
     * A non-static inner class, so Java code must create it through an enclosing message
     * (outer.new MessageParamter()). Serializing it also serializes that enclosing MessageDetailVo
     * through the hidden outer reference.
     */
    public class MessageParamter implements Serializable{
        @Expose
        public String name;
        @Expose
        public String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public String getMessageBoxImg() {
        return messageBoxImg;
    }

    /**
     * Returns the stored object itself, so changes made through it show up in this message.
     */
    public MessageParamter getMessageParamter() {
        return messageParamter;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getOverdue() {
        return overdue;
    }

    public String getPlatform() {
        return platform;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getRegularTime() {
        return regularTime;
    }

    public int getSendMode() {
        return sendMode;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getTargetUser() {
        return targetUser;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageBoxImg(String messageBoxImg) {
        this.messageBoxImg = messageBoxImg;
    }

    public void setMessageParamter(MessageParamter messageParamter) {
        this.messageParamter = messageParamter;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setRegularTime(String regularTime) {
        this.regularTime = regularTime;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
