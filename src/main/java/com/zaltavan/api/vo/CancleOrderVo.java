package com.zaltavan.api.vo;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class CancleOrderVo {


    /**
     * "ret" : "1",// 0:取消成功; -1:买家不存在; 1:单据状态可取消; -1,:哪些只有特定状态才可以取消; -1,:极速到货商品已出库不支持取消订单
     * "failDescription" : "单据状态不可取消"
     */
    @Expose public int ret;
    @Expose public String failDescription;

}
