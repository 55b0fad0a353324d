package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.NotifyEditVO;
import com.zaltavan.api.vo.NotifyReceiveProductInfoVO;
import com.zaltavan.api.vo.NotifyRequestVO;
import com.zaltavan.api.vo.NotifySettingVO;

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

    /** The user's reminders; "signKey" is the key of the list the device holds. */
    @FormUrlEncoded
    @POST("remind/list")
    ApiCall<NotifyRequestVO> remindList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("remind/add")
    ApiCall<NotifyEditVO> addRemind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("remind/update")
    ApiCall<NotifyEditVO> updateRemind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("remind/delete")
    ApiCall<NotifyEditVO> deleteRemind(@FieldMap Map<String, String> map);

    /** The server's reminders, for the device to take over after a reminder rang. */
    @FormUrlEncoded
    @POST("remind/sync")
    ApiCall<NotifyEditVO> syncMessage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("remind/push")
    ApiCall<NotifySettingVO> setPushEnabled(@FieldMap Map<String, String> map);
}
