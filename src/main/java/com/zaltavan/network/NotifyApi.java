package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.NotifyReceiveProductInfoVO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Medication reminder requests.
 */
public interface NotifyApi {

    /** Usage, taboo and combination details of the products named in "data". */
    @FormUrlEncoded
    @POST("remind/receiveProductInfo")
    ApiCall<NotifyReceiveProductInfoVO> receiveProductInfo(@FieldMap Map<String, String> map);
}
