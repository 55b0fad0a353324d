/*
 * Declares the form-encoded POST that starts a captcha check for a username with a numeric
 * validation type.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.InitGeeTestVO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CaptchaApi2 {

    @FormUrlEncoded
    @POST("yywpassport/initjycaptcha")
    ApiCall<InitGeeTestVO> initCaptcha(
            @Field("username") String username,
            @Field("validatetype") int validateType
    );
}
