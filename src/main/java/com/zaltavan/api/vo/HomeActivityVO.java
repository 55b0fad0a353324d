/*
 * Gson-mapped home activity payload bundling prescription ad info, the shop activity popup and the
 * server's current time.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

public class HomeActivityVO {

    @Expose
    public PrescriptionAdInfo prescriptionAdInfo;

    //店铺活动
    @Expose
    public MobileHomepagePop mobileHomepagePop;

    //服务器当前时间
    @Expose
    public long serverTime;

}
