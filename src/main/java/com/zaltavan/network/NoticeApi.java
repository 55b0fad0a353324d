package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.UserGetNoticeVO;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Whether the app should ask for notification permission after an order (result 1: ask).
 */
public interface NoticeApi {

    @FormUrlEncoded
    @POST("order/center/getUserNotice")
    ApiCall<UserGetNoticeVO> getUserNotice(@Field("orderId") String orderId);
}
