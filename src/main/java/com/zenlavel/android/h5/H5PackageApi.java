package com.zenlavel.android.h5;

import java.util.Map;

import retrofit2.http.POST;

import rx.Observable;

/**
 * The H5 packages the server offers, by package name.
 */
interface H5PackageApi {

    @POST("mobile/h5/queryH5Packages")
    Observable<Map<String, H5PackageInfo>> queryH5Packages();
}
