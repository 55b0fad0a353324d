package com.zaltavan.module.messagebox;

/**
 * A coupon message of the message box as the local database keeps it (one row a message; the
 * columns validTime, sendTime and isDelete are queried by MessageBoxCouponRepo).
 */
public class MessageBoxCouponDB {
    private long id;
    private String messageType;
    private String title;
    private String content;
    private long validTime;
    private long sendTime;
    private String msgType;
    private String msgValue;
    private int overdue;
    private boolean readStatus;
    private boolean isDelete;
    private String messageBoxImg;

    public MessageBoxCouponDB() {
    }

    public MessageBoxCouponDB(long id, String messageType, String title, String content, long validTime,
                              long sendTime, MessageBoxInfo info, int overdue, boolean readStatus,
                              boolean isDelete, String messageBoxImg) {
        this.id = id;
        this.messageType = messageType;
        this.title = title;
        this.content = content;
        this.validTime = validTime;
        this.sendTime = sendTime;
        this.msgType = info.getTitle();
        this.msgValue = info.getContent();
        this.overdue = overdue;
        this.readStatus = readStatus;
        this.isDelete = isDelete;
        this.messageBoxImg = messageBoxImg;
    }

    public long getMessageId() {
        return id;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getValidTime() {
        return validTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgValue() {
        return msgValue;
    }

    public int getOverdue() {
        return overdue;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public String getMessageBoxImg() {
        return messageBoxImg;
    }
}
