/*
 * Posts a user name as a form field and returns an ApiCall whose result is the parsed
 * ImageVerifyCode.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.ImageVerifyCode;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CaptchaApi {

    @POST("yywpassport/appgetpiccode")
    @FormUrlEncoded
    ApiCall<ImageVerifyCode> getPicCode(@Field(value = "userName") String userName);

}
