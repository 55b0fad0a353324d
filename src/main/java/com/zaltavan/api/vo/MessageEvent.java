/*
 * Holds one message event as eleven string fields, each with a getter and a setter, and implements
 * Serializable so a whole event can be written to an object stream or put in a Bundle or Intent
 * extra.
 */
package com.zaltavan.api.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized under the old shape will then fail to
 * deserialize.
 */
public class MessageEvent implements Serializable {
	
	private String remindType;

	private String condition;

	private String title;

	private String content;

	private String qiangtuiType;

	private String encodeflag;

	private String boxMsgId;

	private String businessId;
	private String seatImg;
	private String sessionId;

	private String type;

	public String getRemindType() {
		return remindType;
	}

	/**
	 * The setters for the first seven fields return this so calls can be chained, as in new
	 * MessageEvent().setTitle(t).setContent(c).
	 */
	public MessageEvent setRemindType(String remindType) {
		this.remindType = remindType;
		return this;
	}

	public String getCondition() {
		return condition;
	}

	public MessageEvent setCondition(String condition) {
		this.condition = condition;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public MessageEvent setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getContent() {
		return content;
	}

	public MessageEvent setContent(String content) {
		this.content = content;
		return this;
	}

	public String getQiangtuiType() {
		return qiangtuiType;
	}

	public MessageEvent setQiangtuiType(String qiangtuiType) {
		this.qiangtuiType = qiangtuiType;
		return this;
	}

	public String getEncodeflag() {
		return encodeflag;
	}

	public MessageEvent setEncodeflag(String encodeflag) {
		this.encodeflag = encodeflag;
		return this;
	}

	public String getBoxMsgId() {
		return boxMsgId;
	}

	public MessageEvent setBoxMsgId(String boxMsgId) {
		this.boxMsgId = boxMsgId;
		return this;
	}

	public String getBusinessId() {
		return businessId;
	}

	/**
	 * This setter and the three after it return void, so one of them can only be the last call in
	 * a chain, e.g. new MessageEvent().setTitle(t).setBusinessId(id).
	 */
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSeatImg() {
		return seatImg;
	}

	public void setSeatImg(String seatImg) {
		this.seatImg = seatImg;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
