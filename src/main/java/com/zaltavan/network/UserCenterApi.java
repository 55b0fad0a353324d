/*
 * Declares the form-encoded POSTs behind the user center: its activity entry, a slow disease
 * purchase entry looked up by item code, and account info from fields the caller builds.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.AccountManagerVo;
import com.zaltavan.api.vo.SlowDiseaseBuyAdVO;
import com.zaltavan.api.vo.UserCenterActivityVO;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getNewLayerModel posts to the same path as NewLayerApi, but sends homepageVersion as a String
 * and reads the reply as UserCenterActivityVO.
 */
public interface UserCenterApi {

    /**
     * 获取个人中心活动入口
     * @param homepageVersion
     * @param pageCode
     */
    @FormUrlEncoded
    @POST("mobile/homepage/getNewlayermodel")
    ApiCall<UserCenterActivityVO> getNewLayerModel(@Field("homepageVersion") String homepageVersion, @Field("pageCode") String pageCode);

    /**
     * 获取减缓慢特活动入口
     *
     * @param itemcode
     */
    @FormUrlEncoded
    @POST("mobile/coursePurchase/relation")
    ApiCall<SlowDiseaseBuyAdVO> getSlowDiseaseBuyAd(@Field("itemcode") String itemcode);


    /**
     * 获取用户信息
     * @param params
     */
    @FormUrlEncoded
    @POST("customer/getUserInfo")
    ApiCall<AccountManagerVo> getAccountInfo(@FieldMap Map<String, String> params);


}
