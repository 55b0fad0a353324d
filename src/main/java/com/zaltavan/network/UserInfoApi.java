/*
 * Declares the endpoint that fetches the user's base profile, posting each map entry as a form
 * field and answering with a LeaguerVO.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.LeaguerVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInfoApi {

    /**
     * 查询用户信息
     */
    @FormUrlEncoded
    @POST("customer/userCenter/baseInfo")
    ApiCall<LeaguerVO> getBaseInfo(@FieldMap Map<String, Object> param);
}
