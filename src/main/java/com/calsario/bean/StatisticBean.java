package com.calsario.bean;

/**
 * The statistics server's answer.
 */
public class StatisticBean {
    public String code;
    public String msg;
}
