/*
 * Declares a GET that sends the paging values, the province and the device id as query parameters
 * and returns a list of FreqBuyVO items.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.FreqBuyVO;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FreqBuyApi {
    @GET("bi/recsys/userBought")
    ApiCall<List<FreqBuyVO>> getFreqBuyList(@Query("currentpage") int currentPage, @Query("pagesize") int pageSize, @Query("province") String provinceId, @Query("deviceid") String deviceId);

}
