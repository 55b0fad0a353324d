package com.zaltavan.api.vo;

import com.google.gson.annotations.Expose;

/**
 * ret is read as text: besides 0 the doc lists letter codes.
 */
public class DeleteOrderVO {

    /**
     * ret : 0成功，bf除高风险策略外失败，ef加得高风险策略失败， if商户唯一标识对应的商户不存在， sf商户非法
     * failDescription : 原因描述
     */
    @Expose public String ret;
    @Expose public String failDescription;

}
