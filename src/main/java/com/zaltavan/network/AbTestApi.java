/*
 * Declares one Retrofit endpoint that posts the device code, experiment code list, platform,
 * interface version and province name as form fields, and emits the parsed AbTestVO through an
 * RxJava Observable.
 */
package com.zaltavan.network;

import com.zaltavan.api.vo.AbTestVO;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AbTestApi {
    @POST("mobile/grayexpriment/getGrayExpCode")
    @FormUrlEncoded
    Observable<AbTestVO> getGrayExperimentCode(@Field(value = "deviceCode") String deviceCode
            , @Field(value = "expCodeList") String expCodeList
            , @Field(value = "platform") String platForm
            , @Field(value = "interfaceVersion") int interfaceVersion
            , @Field(value = "provinceName") String provinceName
    );
}
