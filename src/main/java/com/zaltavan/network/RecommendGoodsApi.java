/*
 * Declares the also-want-to-buy recommendation endpoint. It is paged by currentpage and pagesize,
 * tied to an order by orderId, and answers with a list of goods.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.BasicGoodsInfo;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecommendGoodsApi {

    /** 也想买推荐 */
    @FormUrlEncoded
    @POST("bi/recsys/alsoWantBuyForM")
    ApiCall<List<BasicGoodsInfo>> alsoWantBuy(@Field("currentpage") int currentPage,
                                              @Field("pagesize") int pageSize,
                                              @Field("orderId") String orderId);
}
