/*
 * Coupon batch details for a usable coupon: claim counts, show window, batch, amount, limit,
 * validity and URLs. Serializable for passing between components. Dates and show times are kept as
 * raw strings.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GetCanToUseVO implements Serializable {
    /**
     * Changing this breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 1L;
    @Expose public String token;
    @Expose public int alreadyReceive;//用户已经领取数量
    @Expose public int isCanRceive;//用户已经领取数量>=可以领取的总数量，1:可以领，0：不可以领
    @Expose public String storeName;
    /**
     * Text, whereas type below is an int code; the two are read separately.
     */
    @Expose public String couponType;//1: 商品优惠券，2-：满赠券
    @Expose public int isShow;//1：在领券中心显示，0在优惠券页面展示
    @Expose public String showBegin;//开始展示时间
    @Expose public String showEnd;//展示结束时间
    @Expose public int canRceive;//可领取数量
    @Expose public String batchCode;//批次
    @Expose public int batchId;//批次id
    /**
     * Amount and threshold are doubles, so compare them with care for rounding, e.g. 0.1+0.2 is
     * not exactly 0.3.
     */
    @Expose public double denomination;//面额
    @Expose public double limitprice;//限额
    @Expose public String enddate;//结束日期
    @Expose public String begindate;//开始日期
    @Expose public int effectivetype;//有效性类型
    /**
     * Used alongside effectivetype; both are 0 when absent.
     */
    @Expose public int effectiveDays;//有效期天数
    @Expose public String uselimitsay;//配送券，[± 订单需满X元]
    @Expose public String couponPcUrl;
    @Expose public String couponH5Url;
    @Expose public int type;

}
