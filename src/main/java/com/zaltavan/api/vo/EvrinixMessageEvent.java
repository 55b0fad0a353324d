/*
 * Holds the string fields of one message event as a plain Serializable bean, with a getter and a
 * setter per field and no logic joining them.
 */
package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * Every field is a String, so Java serialization of this bean needs no other Serializable type.
 */
@Deprecated
public class EvrinixMessageEvent implements Serializable {

    private String condition;

    private String content;

    private String remindType;

    private String qiangtuiType;

    private String title;

    private String seatImg;

    private String type;

    private String extraType;

    private String businessId;

    private String boxMsgId;

    private String encodeflag;

    private String sessionId;

    private String tracker_u;

    public String getCondition() {
        return condition;
    }

    /**
     * Returns this so calls can be chained, as do setContent, setRemindType, setQiangtuiType,
     * setTitle, setBoxMsgId and setEncodeflag.
     */
    public EvrinixMessageEvent setCondition(String condition) {
        this.condition = condition;
        return this;
    }

    public String getContent() {
        return content;
    }

    public EvrinixMessageEvent setContent(String content) {
        this.content = content;
        return this;
    }

    public String getRemindType() {
        return remindType;
    }

    public EvrinixMessageEvent setRemindType(String remindType) {
        this.remindType = remindType;
        return this;
    }

    public String getQiangtuiType() {
        return qiangtuiType;
    }

    public EvrinixMessageEvent setQiangtuiType(String qiangtuiType) {
        this.qiangtuiType = qiangtuiType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public EvrinixMessageEvent setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSeatImg() {
        return seatImg;
    }

    /**
     * Returns void, unlike setTitle above, so it cannot sit inside a setter chain and must be its
     * own statement. The same holds for setType, setExtraType, setBusinessId, setSessionId and
     * setTracker_u.
     */
    public void setSeatImg(String seatImg) {
        this.seatImg = seatImg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtraType() {
        return extraType;
    }

    public void setExtraType(String extraType) {
        this.extraType = extraType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBoxMsgId() {
        return boxMsgId;
    }

    public EvrinixMessageEvent setBoxMsgId(String boxMsgId) {
        this.boxMsgId = boxMsgId;
        return this;
    }

    public String getEncodeflag() {
        return encodeflag;
    }

    public EvrinixMessageEvent setEncodeflag(String encodeflag) {
        this.encodeflag = encodeflag;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTracker_u() {
        return tracker_u;
    }

    public void setTracker_u(String tracker_u) {
        this.tracker_u = tracker_u;
    }
}
