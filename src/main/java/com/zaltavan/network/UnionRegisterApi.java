/*
 * Declares the joint registration and login endpoints for mobile users: joint login, the common
 * union entrance, a check for a finished union registration, and sending an SMS code to an
 * unregistered user. Each posts its String map entries as form fields. Joint login and the
 * entrance answer with a String, and the other two answer with typed value objects.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.HasUnionRegisterVo;
import com.zaltavan.api.vo.RegistSendSmsVo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UnionRegisterApi {

    /** 手机用户联合登录接口 */
    @FormUrlEncoded
    @POST("xpassport/mobileJointLogin")
    ApiCall<String> mobileJointLogin(@FieldMap Map<String, String> parameters);

    /** 通用联合注册入口 */
    @FormUrlEncoded
    @POST("/xpassport/commonUnionEntrance")
    ApiCall<String> commonUnionEntrance(@FieldMap Map<String, String> parameters);

    /** 检测手机用户是否完成联合注册 */
    @FormUrlEncoded
    @POST("xpassport/checkUserHasUnionRegister")
    ApiCall<HasUnionRegisterVo> checkUserHasUnionRegister(@FieldMap
                                                                  Map<String, String> parameters);

    /** 手机用户是否未注册发送短信验证码 */
    @FormUrlEncoded
    @POST("xpassport/sendVaildSMS4ForMobileUser")
    ApiCall<RegistSendSmsVo> sendValidSms(@FieldMap Map<String, String> parameters);
}
