package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * expireDate stays a string exactly as received, with no date parsing here.
 */
public class YYVipVO {
    @Expose
    public int memberStatus;
    @Expose
    public String expireDate;
}
