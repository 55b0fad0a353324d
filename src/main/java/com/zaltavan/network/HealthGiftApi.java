/*
 * Declares the form-encoded POSTs for the health gift layer: fetching its configuration for a
 * place, closing it for a place, and loading the home page activity layer from user and location
 * fields.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.HealthGiftBasicVO;
import com.zaltavan.api.vo.HomeActivityVO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getHomeActivity carries both a string uid and an int userid; Retrofit leaves out a string field
 * whose value is null, while the int userid is always sent.
 */
public interface HealthGiftApi {

    /**
     * 浮层配置查询
     */
    @FormUrlEncoded
    @POST("coupon/healthCeremonyLayer")
    ApiCall<HealthGiftBasicVO> getHealthCeremonyLayer(@Field ("place") String place);



    /**
     * 关闭浮层
     */
    @FormUrlEncoded
    @POST("coupon/closeHealthCeremonyLayer")
    ApiCall<Object> closeHealthCeremonyLayer(@Field ("place") String place);


    /**
     * 获取首页浮层
     */

    @FormUrlEncoded
    @POST("mobile/home/activity")
    ApiCall<HomeActivityVO> getHomeActivity(
            @Field("uid") String uid,
            @Field("cityName") String cityName,
            @Field("provinceName") String provinceName,
            @Field("locateProvinceId") String locateProvinceId,
            @Field("locateCityName") String locateCityName,
            @Field("userid") int userid
             );
}
