/*
 * Declares the startup endpoints: app version info by trader, device registration, and the startup
 * page. The startup page is declared twice on the same path so that callers can choose an RxJava
 * Observable or an ApiCall.
 */
package com.zaltavan.network;

import com.zenlavel.android.net.ApiCall;
import com.zaltavan.api.vo.LoadingPlacePicVo;
import com.zaltavan.bean.UpgradeVO;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StartupApi {

    @FormUrlEncoded
    @POST("mobile/version/getAPPVersionInfo")
    ApiCall<UpgradeVO> getAppVersionInfo(@Field("trader") String trader);

    /**
     * Each map entry becomes a form field, and the response body is read as a String.
     */
    @FormUrlEncoded
    @POST("mobile/device/addDeviceInfo")
    ApiCall<String> addDeviceInfo(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("mobile/startuppage/getStartupPage")
    Observable<LoadingPlacePicVo> getStartupPageRx(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("mobile/startuppage/getStartupPage")
    ApiCall<LoadingPlacePicVo> getStartupPage(@FieldMap Map<String, String> parameters);
}
