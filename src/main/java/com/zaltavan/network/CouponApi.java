/*
 * Declares three form-POST coupon endpoints, each taking a caller-built field map;
 * getCouponListInfo and getYzCouponList share the CouponAllVO result, so callers can handle both
 * lists with the same code.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.CouponAllVO;
import com.zaltavan.api.vo.CouponRemindVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CouponApi {
    /**
     * Retrofit sends each map entry as one form field and rejects a map holding a null key or
     * value.
     */
    @FormUrlEncoded
    @POST("coupon/getCouponListInfo")
    ApiCall<CouponAllVO> getCouponListInfo(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("coupon/couponRemind")
    ApiCall<CouponRemindVO> getCouponRemind(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("coupon/getYzCouponListInfo")
    ApiCall<CouponAllVO> getYzCouponList(@FieldMap Map<String, Object> map);

}
