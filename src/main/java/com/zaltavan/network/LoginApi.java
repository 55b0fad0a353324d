/*
 * Declares the two login endpoints, both form-encoded and answering with a LoginBean: token-based
 * one-click login takes a String map, and password login takes an Object map.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.LoginBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    /** 阿里云授权登录（一键登录、手机号登录) */
    @FormUrlEncoded
    @POST("xpassport/oneclicklogin")
    ApiCall<LoginBean> oneClickLogin(@FieldMap Map<String, String> parameters);

    /**
     * 密码方式登录
     */
    @FormUrlEncoded
    @POST("yywpassport/customer/login")
    ApiCall<LoginBean> passwordLogin(@FieldMap Map<String, Object> parameters);

}
