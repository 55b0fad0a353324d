/*
 * Declares three form-POST calls: batch drug registration from a field map, a drug search by
 * keyword, and saving a feedback record with a goods name and a phone number; the first and last
 * return an Integer.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.SearchRegisterEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 搜索和登记
 */
public interface SearchRegisterApi {

    //登记
    @FormUrlEncoded
    @POST("drug/batchRegister")
    ApiCall<Integer> registerDrugBatch(@FieldMap Map<String, String> map);

    //检索
    @FormUrlEncoded
    @POST("search/xyDrug")
    ApiCall<SearchRegisterEntity> searchXyDrug(@Field("keyword") String keyWord);

    @FormUrlEncoded
    @POST("aftersales/saveFeedbackRecord")
    ApiCall<Integer> saveFeedbackRecord(@Field("goodsName") String goodsName,@Field("mobilephone") String mobilePhone);
}
