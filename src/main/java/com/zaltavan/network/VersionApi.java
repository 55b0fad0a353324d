package com.zaltavan.network;

import com.zaltavan.api.vo.UpdateData;

import g.a.a.b.f_2;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Unlike the other interfaces here, this returns f_2 rather than ApiCall, so it needs a matching
 * call adapter.
 */
public interface VersionApi {

    @FormUrlEncoded
    @POST("mobile/getVersionInfo/V1")
    f_2<UpdateData> getVersionInfo(@Field("userversioninfo") String json);
}
