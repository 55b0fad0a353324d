/*
 * Serializable record of one child order's state, read by Gson; every field is a String, including
 * the time fields, so ordering by time needs parsing first.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class OrderChildVO implements Serializable {

    @Expose
    public String orderId;
    @Expose
    public String childOrderId;//子订单id
    @Expose
    public String logTime; //时间戳
    @Expose
    public String note; //描述
    @Expose
    public String state;
    @Expose
    public String stateContent;//周期购状态文案
    @Expose
    public String buyType;//购买类型
    @Expose
    public String produceNo;
    @Expose
    public String mainimg6;//订单缩略图url
    @Expose
    public String updateTime;//更新时间
}
