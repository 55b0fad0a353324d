/*
 * Declares two form-encoded POST endpoints as Retrofit methods returning ApiCall: one sends a
 * single field named s, the other sends whatever field map the caller builds.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.ConfigVO;
import com.zaltavan.api.vo.VerifySwitch;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ConfigApi {

    @FormUrlEncoded
    @POST("yywpassport/appverifyswithch")
    ApiCall<VerifySwitch> queryVerifySwitch(@Field(value="s") String str);

    @FormUrlEncoded
    @POST("mobile/config/consoleConfig")
    ApiCall<ConfigVO> queryConsoleConfig(@FieldMap Map<String, String> param);

}
