package com.zaltavan.network;

import com.zaltavan.api.vo.UpdateData;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Unlike the other interfaces here, this returns Observable rather than ApiCall, so it needs a matching
 * call adapter.
 */
public interface VersionApi {

    @FormUrlEncoded
    @POST("mobile/getVersionInfo/V1")
    Observable<UpdateData> getVersionInfo(@Field("userversioninfo") String json);
}
