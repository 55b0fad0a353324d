package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * Although the doc lists letter codes, ret is an int, so only numeric codes parse.
 */
public class DeleteOrderVO {

    /**
     * ret : 0成功，bf除高风险策略外失败，ef加得高风险策略失败， if商户唯一标识对应的商户不存在， sf商户非法
     * failDescription : 原因描述
     */
    @Expose public int ret;
    @Expose public String failDescription;

}
