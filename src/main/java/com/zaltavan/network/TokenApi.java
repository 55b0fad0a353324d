/*
 * Declares the token refresh endpoint, which posts the current token as old_token and resolves
 * from the host root because of the leading slash.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.RefreshGLTokenVO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TokenApi {

    @FormUrlEncoded
    @POST("/xpassport/refresh_token")
    ApiCall<RefreshGLTokenVO> refreshToken(@Field("old_token") String old_token);

}
