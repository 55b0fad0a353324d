/*
 * Exposes coupon activation through a listener callback: the constructor creates the CouponApi2
 * service, and activateCoupon enqueues one request per call, passing the caller's map through as
 * the form fields.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.AddCouponVO;

import java.util.Map;

public class CouponRepository2 {
    private CouponApi2 couponApi;

    public CouponRepository2() {
        couponApi = Venus.create(CouponApi2.class);
    }

    /**
     * 激活优惠券
     *
     * @param params
     * @param listener
     */
    public void activateCoupon(Map<String, String> params, @NonNull ApiListener<AddCouponVO> listener) {
        // Success data and error details are relayed unchanged to the caller's listener.
        couponApi.activateCoupon(params).enqueue(new ApiListener<AddCouponVO>() {
            @Override
            public void onSuccess(@NonNull AddCouponVO data) {
                listener.onSuccess(data);
            }

            @Override
            public void onError(String status, String message, @NonNull Throwable error) {
                listener.onError(status, message, error);
            }
        });
    }


}
