/*
 * Declares a form-POST to the user-bought path with a caller-built field map; FreqBuyApi reaches
 * the same path by GET with query parameters.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.MyBuyQueryVO;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MyBuyApi {
    @FormUrlEncoded
    @POST("bi/recsys/userBought")
    ApiCall<List<MyBuyQueryVO.MyBuyInfo>> getUserBought(@FieldMap Map<String, String> map);
}
