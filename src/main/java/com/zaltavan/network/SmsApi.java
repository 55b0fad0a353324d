/*
 * Declares the form-POST that sends an SMS verification code request built entirely from the
 * caller's field map.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.SmsVerifyCode;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmsApi {
    @FormUrlEncoded
    @POST("yywpassport/customer/sendsms")
    ApiCall<SmsVerifyCode> sendSms(@FieldMap Map<String, Object> map);

}
