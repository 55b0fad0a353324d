/*
 * Declares one parameterless GET that fetches the IM login switch settings as a ForceLoginVo.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.ForceLoginVo;

import retrofit2.http.GET;

public interface ForceLoginApi {
    //获取IM登录开关信息
    @GET("presale/getImLoginSwitchInfo")
    ApiCall<ForceLoginVo> getForceLogin();

}
