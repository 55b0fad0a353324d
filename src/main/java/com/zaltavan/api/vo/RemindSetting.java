package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One medication reminder as the server keeps it: the drug, the time of day it rings ("HH:mm"),
 * its cycle in days, whether it is switched on (isOpen 1) and whether the user has seen it
 * (isRead 1).
 */
public class RemindSetting implements Serializable {

    @Expose
    public long remindId;

    @Expose
    public String drugName;

    @Expose
    public String time;

    @Expose
    public int cycle;

    @Expose
    public int isOpen;

    @Expose
    public int isRead;

    @Expose
    public String updateTime;
}
