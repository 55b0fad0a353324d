package com.calsario.bean;

/**
 * The statistics server's answer.
 */
public class StatisticBean {
    public String code;
    public String msg;
    /** 1 when the server took the records. */
    public int issuccess;

    public int getIssuccess() {
        return issuccess;
    }
}
