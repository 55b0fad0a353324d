/*
 * Declares two logout endpoints, both resolved from the host root. Device logout answers with an
 * untyped Object, and session logout answers with a LogoutVO.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.LogoutVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogoutApi {

    /** 退出,踢人 */
    @FormUrlEncoded
    @POST("/mobile/device/logout")
    ApiCall<Object> logoutDevice(@FieldMap Map<String, Object> parameters);

    /** 退出登录 */
    @FormUrlEncoded
    @POST("/xpassport/logout")
    ApiCall<LogoutVO> logout(@FieldMap Map<String, Object> parameters);
}
