/*
 * Dagger module that builds one OkHttp client, Retrofit and Gson per Venus component. The client
 * runs ResponseCheckInterceptor as an application interceptor and EncryptInterceptor as a network
 * interceptor, and the two share one RequestEncrypt. The error handler chain passed to the check
 * interceptor refreshes the key for the signature and timestamp error codes. Retrofit uses this
 * client, so every service made by Venus.create goes through these checks.
 */
package com.zenlavel.android.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import java.util.List;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Venus module
 */
@dagger.Module
class VenusModule {

    /**
     * Server error codes that trigger a key refresh and one retry.
     */
    static final String SIGNATURE_ERROR = "000000000003";
    static final String TIMESTAMP_ERROR = "000000000004";

    private Context context;
    private String baseUrl;
    private List<Middleware> middlewares;
    private EventListener.Factory factory;

    VenusModule(Context context, String baseUrl,
                List<Middleware> middlewares,
                EventListener.Factory factory) {
        // Only the application context is held, so the module does not keep an activity alive.
        this.context = context.getApplicationContext();

        this.baseUrl = baseUrl;
        this.middlewares = middlewares;
        this.factory = factory;
    }

    @Provides
    Context provideApplicationContext() {
        return context;
    }

    @Provides
    String provideBaseUrl() {
        return baseUrl;
    }

    @VenusScope
    @Provides
    Call.Factory provideCallFactory(ResponseParser parser,
                                    ErrorHandler errorHandler,
                                    RequestEncrypt requestEncrypt) {

        Interceptor responseCheckInterceptor = new ResponseCheckInterceptor(parser,
                errorHandler, requestEncrypt);
        Interceptor encryptInterceptor = new EncryptInterceptor(requestEncrypt);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(responseCheckInterceptor)
                .addNetworkInterceptor(encryptInterceptor)
                .dispatcher(new Dispatcher())
                .retryOnConnectionFailure(false);

        if (factory != null) {
            builder.eventListenerFactory(factory);
        }

        return builder.build();
    }

    @VenusScope
    @Provides
    ErrorHandler provideErrorHandler(VenusApi api) {
        ErrorHandler signatureErrorHandler = new SignatureErrorHandler(SIGNATURE_ERROR, api);
        ErrorHandler timestampErrorHandler = new SignatureErrorHandler(TIMESTAMP_ERROR, api);

        // The signature handler comes first and the timestamp handler next; both refresh the key.
        signatureErrorHandler.setNext(timestampErrorHandler);

        return signatureErrorHandler;
    }

    @VenusScope
    @Provides
    Gson provideGson() {
        // Lenient parsing accepts loosely formed JSON, and every String value goes through
        // StringDeserializerAdapter.
        return new GsonBuilder().setLenient()
                .registerTypeAdapter(String.class, new StringDeserializerAdapter()).create();
    }

    @VenusScope
    @Provides
    RequestEncrypt provideRequestEncrypt() {
        return new RequestEncrypt(new ParamsEncrypt());
    }

    @VenusScope
    @Provides
    ResponseParser provideResponseParser(Gson gson) {
        return new ResponseParser(gson);
    }

    @VenusScope
    @Provides
    Retrofit provideRetrofit(Gson gson, Call.Factory factory) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(factory)
                .addCallAdapterFactory(new ApiCallAdapterFactory())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new VenusConverterFactory(gson))
                .build();
    }

}
