/*
 * Declares the Retrofit form-POST endpoints behind BrowseHistoryRepository: one sends a shield
 * request from a caller-built field map, and one fetches a page of viewed items for a device.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.DelBrowseLogVO;
import com.zaltavan.api.vo.MyHistoryVO;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BrowseHistoryApi {
    @FormUrlEncoded
    @POST("bi/recsys/userShield")
    ApiCall<DelBrowseLogVO> shieldUserBrowse(@FieldMap Map<String, String> map);
    /**
     * The path starts with a slash, so Retrofit resolves it from the host root instead of under
     * the base URL's path.
     */
    @FormUrlEncoded
    @POST("/mobile/biproxy/recsys/userViewed")
    ApiCall<List<MyHistoryVO>> getBrowseHistory(@Field("currentpage") int currentPage, @Field("pagesize") int pageSize, @Field("deviceid") String deviceid);
}
