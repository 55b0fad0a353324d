/*
 * Reply to sending a payment SMS: code, info and a pay-password flag.
 */
package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * 虚拟账户-豆粒发送短信
 */
public class DouliSendSmsVO {
    @Expose public String code;
    @Expose public String info;
    @Expose public int isPayPassword;
}
