/*
 * Logistics view of one child order read by Gson, with carrier, status, tracking number and timed
 * log entries; both classes are Serializable, so a filled object can go through Java
 * serialization.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderChildLogisticsVO implements Serializable {

    @Expose
    public String trackingNumber;//快递单号
    @Expose
    public String logisticStatus;//配送状态
    @Expose
    public String expressCompany;//配送公司名称
    @Expose
    public String picUrl;//缩略图
    @Expose
    public int producutNum;//商品总数
    /**
     * Unlike the int isContainCfy below, this flag is a String, so it is compared as text.
     */
    @Expose
    public String isAllContainCfy;
    @Expose
    public int isContainCfy;//部分或全部是处方药
    @Expose
    public ArrayList<OrderChildLogisticsDetailVO> logisticsObjects;


    public static class OrderChildLogisticsDetailVO implements Serializable{
        @Expose
        public String logDescription;//详情内容

        @Expose
        public String logTime;//详情时间
    }
}
