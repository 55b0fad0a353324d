/*
 * Gson model of a payment reply with code, info, paymentId, resultCode and msg. Four boolean
 * fields have names that begin with set; three of them match those text fields by name.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * 虚拟账户-豆粒支付
 */
public class DouliSmsPayVO {
    @Expose public String code;
    @Expose public String info;
    @Expose public String paymentId;
    @Expose public boolean setPaymentId;
    @Expose public String resultCode;
    @Expose public boolean setResultCode;
    @Expose public String msg;
    @Expose public boolean setMsg;
    /**
     * Has no matching text field in this class.
     */
    @Expose public boolean setReturnStr;
}
