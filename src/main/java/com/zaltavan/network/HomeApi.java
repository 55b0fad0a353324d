/*
 * Declares two form-POST home page calls: hot search words for a given place, and the layer model
 * for a page code at a given homepage version.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.NewHotSearchVO;
import com.zaltavan.api.vo.NewLayerVO;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeApi {
    //热搜词
    @FormUrlEncoded
    @POST("search/hotword")
    ApiCall<List<NewHotSearchVO>> searchHotWord(@Field("place") String place);

    /**
     * homepageVersion is an int sent as its decimal text, so 1 goes out as "1".
     */
    @FormUrlEncoded
    @POST("mobile/homepage/getNewlayermodel")
    ApiCall<NewLayerVO> getNewLayerModel(@Field("homepageVersion") int homepageVersion,
                                         @Field("pageCode") String pageCode);
}
