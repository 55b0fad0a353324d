/*
 * Serializable arrival forecast for one product line, read by Gson into private fields with
 * getters and setters.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProductArriveTimeVO implements Serializable{
    /**
     * productCode:"物料号"
     * productNum:"商品购买件数"
     * forecastDeliveryDateMin	"预计到货客户最早时间"
     * forecastDeliveryDateMax	"预计到货客户最晚时间"
     * arriveTip	"预计到货文案"
     */
    @Expose
    private String productCode;
    /**
     * productNum is a String, so any arithmetic on the purchased count must parse it first and
     * handle a null or non-numeric value.
     */
    @Expose
    private String productNum;
    /**
     * Both dates are kept as text in whatever format the JSON carries; nothing here parses them or
     * checks that the earliest does not come after the latest.
     */
    @Expose
    private String forecastDeliveryDateMin;
    @Expose
    private String forecastDeliveryDateMax;
    @Expose
    private String arriveTip;

    /**
     * Getters and setters just pass values through; Gson sets the fields directly and never calls
     * these setters.
     */
    public String getArriveTip() {
        return arriveTip;
    }

    public String getForecastDeliveryDateMax() {
        return forecastDeliveryDateMax;
    }

    public String getForecastDeliveryDateMin() {
        return forecastDeliveryDateMin;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setArriveTip(String arriveTip) {
        this.arriveTip = arriveTip;
    }

    public void setForecastDeliveryDateMax(String forecastDeliveryDateMax) {
        this.forecastDeliveryDateMax = forecastDeliveryDateMax;
    }

    public void setForecastDeliveryDateMin(String forecastDeliveryDateMin) {
        this.forecastDeliveryDateMin = forecastDeliveryDateMin;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

}
