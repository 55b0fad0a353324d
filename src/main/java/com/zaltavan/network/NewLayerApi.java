/*
 * Declares the form-encoded POST for the new layer model, keyed by an int homepage version and a
 * page code string.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.NewLayerVO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewLayerApi {

    @FormUrlEncoded
    @POST("mobile/homepage/getNewlayermodel")
    ApiCall<NewLayerVO> getNewLayerModel(
            @Field("homepageVersion") int homepageVersion,
            @Field("pageCode") String pageCode);
}
