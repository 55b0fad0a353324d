package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Usage details of the products a medication reminder is about: status 1 on success, otherwise
 * msg says why.
 */
public class NotifyReceiveProductInfoVO implements Serializable {

    @Expose
    public int status;

    @Expose
    public String msg;

    @Expose
    public List<ReceiveProductInfo> infos;
}
