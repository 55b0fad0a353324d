/*
 * All four values are strings taken straight from JSON with no validation.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * 坐席接口医生信息Vo
 **/
public class SeatDoctorVo {
    @Expose
    public String seatName;
    @Expose
    public String seatImg;
    @Expose
    public String jumpUrl;
    @Expose
    public String imUid;
}
