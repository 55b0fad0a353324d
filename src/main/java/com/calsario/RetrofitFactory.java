/*
 * Builds Retrofit services against ApiConfig.BASE_URL, passed through ServerAddress.resolve, with
 * RxJava3 call adapters and Gson conversion. Each createService call makes a fresh OkHttpClient
 * through createHttpClient. That client has 15-second connect, read and write timeouts and a
 * response cache in the app cache directory. It also logs whole requests and responses through
 * Logger under the tag "RetrofitLog".
 */
package com.calsario;

import android.content.Context;

import com.zaltavan.config.ServerAddress;
import com.zaltavan.library.log.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitFactory {

    public static <T> T createService(Class<T> serviceClass, Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The address is read when the service is created, so changing ApiConfig.BASE_URL affects
        // only services created afterwards.
        builder.baseUrl(ServerAddress.resolve(ApiConfig.BASE_URL));
        builder.client(createHttpClient(context));
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        return builder.build().create(serviceClass);
    }

    public static OkHttpClient createHttpClient(Context context) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.infoTagged("RetrofitLog","retrofitBack = " + message);
            }
        });
        // BODY level logs headers and full bodies of every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 15 * 1000 ms is 15 seconds per phase, and the cache limit is 10 * 1024 * 1024 =
        // 10,485,760 bytes.
        return builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024))
                .addInterceptor(interceptor)
                .build();
    }
}
