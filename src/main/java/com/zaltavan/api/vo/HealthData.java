/*
 * Deprecated Gson-mapped holder for the health gift coin, tip text and health_gift_tan_status
 * values.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * 健康礼包数据
 */
@Deprecated
public class HealthData {
    @Expose
    public String health_gift_coin;
    @Expose
    public String health_gift_tip;
    @Expose
    public int health_gift_tan_status;

}
