/*
 * Holds the reply to a confirm-receipt request; ret stays -1 when the reply omits it.
 */
package com.zaltavan.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

/**
 * @discription 确认收货返回信息
 */
@Keep
public class ConfirmReceiveBean {
    @Expose
    public int ret = -1;
    @Expose
    public String failDescription;
}
