/*
 * One Gson-mapped content entry of a home template, with a time window, interval, titles, link and
 * trigger type, plus a client-side position index.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class HomeContent {

    private int position = -1; // 前端自定义字段

    @Expose
    public long endTime;

    @Expose
    public long interval;

    @Expose
    public String linkTitle;

    @Expose
    public String cmsUrl;

    @Expose
    public String adTitle;

    @Expose
    public int id;

    @Expose
    public int triggerType;

    @Expose
    public long startTime;

    @Expose
    public String content;

    public int getPosition() {
        return position;
    }

    /**
     * Returns this so the call can be chained, unlike the void setters in ImageVerifyCode.
     */
    public HomeContent setPosition(int position) {
        this.position = position;
        return this;
    }
}
