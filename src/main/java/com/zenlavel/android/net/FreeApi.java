/*
 * Process-wide access point that creates Retrofit service proxies for a fixed base URL. Retrofit
 * instances are cached in a map keyed by base URL plus service class name. Each cached instance
 * has its own OkHttpClient, an RxJava 3 call adapter and a Gson converter.
 */
package com.zenlavel.android.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class FreeApi {

    private static FreeApi freeApi = null;
    private Map<String, Retrofit> mRetrofits;
    /**
     * Both values are in milliseconds: 15000 for connect and (int)(1.5 * 1000) = 1500 for write.
     * The read timeout stays at OkHttp's default.
     */
    private int DEFAULT_TIMEOUT = 15 * 1000;
    private int DEFAULT_SMALL_TIMEOUT = (int) (1.5 * 1000);

    private FreeApi() {
        mRetrofits = new HashMap<>();
    }

    public static FreeApi getInstance() {
        // Double-checked creation: after the first call, the lock is only taken when the field is
        // still null.
        if (freeApi == null) {
            synchronized (FreeApi.class) {
                if (freeApi == null) {
                    freeApi = new FreeApi();
                }
            }
        }
        return freeApi;
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_SMALL_TIMEOUT, TimeUnit.MILLISECONDS);
        return okHttpClientBuilder.build();
    }

    public static <T> T getService(Class<T> serviceClass) {
        // Retrofit itself is reused per class, but each call builds a new proxy from it.
        return getInstance().getRetrofit(serviceClass).create(serviceClass);
    }

    public Retrofit getRetrofit(Class serviceClass) {
        // Because getBaseUrl is constant, the key comes down to one cached Retrofit per service
        // class, for example the base URL followed by the interface's fully qualified name.
        if (mRetrofits.get(getBaseUrl() + serviceClass.getName()) != null) {
            return mRetrofits.get(getBaseUrl() + serviceClass.getName());
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(getOkHttpClient());
        retrofitBuilder.baseUrl(getBaseUrl());
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        mRetrofits.put(getBaseUrl() + serviceClass.getName(), retrofit);
        return retrofit;
    }

    private String getBaseUrl() {
        return "https://api.market.example/";
    }
}
