/*
 * Declares the endpoint that uploads client logs, posting each map entry as a form field.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LogCollectApi {

    @FormUrlEncoded
    @POST("/mobile/logCollect/clientLogCollect")
    ApiCall<Object> uploadClientLog(@FieldMap Map<String, Object> parameters);
}
