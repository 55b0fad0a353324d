package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.RedirectVO;
import com.zaltavan.api.vo.SearchGuessLikeVo;
import com.zaltavan.api.vo.SuggestVO;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 *
 * 搜索相关的业务
 */
public interface SearchApi {

    //搜索跳转
    @FormUrlEncoded
    @POST("search/redirect")
    ApiCall<RedirectVO> getRedirect(@FieldMap Map<String, Object> map);
    //搜索联想词
    @FormUrlEncoded
    @POST("search/suggest")
    ApiCall<List<SuggestVO>> getSuggest(@FieldMap Map<String, Object> map);

    //猜你喜欢
    @FormUrlEncoded
    @POST("search/guess")
    ApiCall<SearchGuessLikeVo> getGuessLike(@FieldMap Map<String, String> map);
    //更新搜索关键词
    @FormUrlEncoded
    @POST("search/updateKeywords")
    ApiCall<Object> updateKeywords(@Field("keywords") String keywords,
                                   @Field("deleteFlag") String deleteFlag);
    //查询搜索关键字
    @FormUrlEncoded
    @POST("search/queryKeywords")
    ApiCall<List<String>> queryKeywords(@FieldMap Map<String, Object> map);
}
