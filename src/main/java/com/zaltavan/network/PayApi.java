/*
 * Declares two form-encoded POST endpoints, one listing payment methods and one paying an order,
 * each taking its form fields from a caller-built map.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.PayResponseVO;
import com.zaltavan.api.vo.PaymentListVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayApi {

    @FormUrlEncoded
    @POST("/order/center/getPaymentMethods")
    ApiCall<PaymentListVO> queryPaymentMethods(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("wapPay/orderpay")
    ApiCall<PayResponseVO> payOrder(@FieldMap Map<String, String> param);


}
