package com.zaltavan.network;

import com.zaltavan.api.vo.SubOrderCancelVO;

import g.a.a.b.f_2;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Form post to erp/order/cancelOrder with the single field subOrderId.
 */
public interface SubOrderCancelApi {
    // 取消子订单
    @FormUrlEncoded
    @POST("erp/order/cancelOrder")
    f_2<SubOrderCancelVO> cancelSubOrder(@Field("subOrderId") String subOrderId);

}
