/*
 * Declares the form-encoded POST that activates a coupon from form fields the caller builds.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.AddCouponVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * activateCoupon sends each map entry as one form field; Retrofit rejects a null key or value in a
 * field map.
 */
public interface CouponApi2 {

    /**
     * 激活优惠券
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("coupon/activeCouponVersion2")
    ApiCall<AddCouponVO> activateCoupon(
            @FieldMap Map<String, String> params
    );


}
