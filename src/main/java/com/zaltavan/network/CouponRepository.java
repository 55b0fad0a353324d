/*
 * Exposes CouponApi through ApiListener callbacks, using one service instance that Venus creates
 * in the constructor. getCouponListInfo routes results through a forwarding listener, while the
 * other two methods pass the caller's listener directly to enqueue. In both cases the caller
 * receives the same success value or error triple.
 */
package com.zaltavan.network;

import androidx.annotation.NonNull;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;
import com.zaltavan.api.vo.CouponAllVO;
import com.zaltavan.api.vo.CouponRemindVO;

import java.util.Map;

public class CouponRepository {
    private CouponApi couponApi;

    public CouponRepository(){
        couponApi = Venus.create(CouponApi.class);
    }

    public void getCouponListInfo(Map<String,Object> map, @NonNull final ApiListener<CouponAllVO> listener){
        couponApi.getCouponListInfo(map).enqueue(new ApiListener<CouponAllVO>() {
            @Override
            public void onSuccess(@NonNull CouponAllVO couponAllVO) {
                listener.onSuccess(couponAllVO);
            }

            @Override
            public void onError(String errorCode, String errorMsg, @NonNull Throwable t) {
                listener.onError(errorCode,errorMsg,t);
            }
        });
    }

    /**
     * Same map-in, listener-out contract as getCouponListInfo, but for the remind endpoint and its
     * CouponRemindVO result.
     */
    public void getCouponRemind(Map<String,Object> map, @NonNull final ApiListener<CouponRemindVO> listener){
        couponApi.getCouponRemind(map).enqueue(listener);
    }

    public void getYzCouponList(Map<String,Object> map, @NonNull final ApiListener<CouponAllVO> listener){
        couponApi.getYzCouponList(map).enqueue(listener);
    }

}
