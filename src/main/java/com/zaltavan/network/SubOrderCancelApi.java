/*
 * Declares one form-POST that cancels a sub-order by id and returns an RxJava Observable, so the
 * request runs only when something subscribes.
 */
package com.zaltavan.network;

import com.zaltavan.api.vo.SubOrderCancelVO;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SubOrderCancelApi {
    // 取消子订单
    @FormUrlEncoded
    @POST("erp/order/cancelOrder")
    Observable<SubOrderCancelVO> cancelSubOrder(@Field("subOrderId") String subOrderId);

}
