package com.zenlavel.android.net;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * Wraps a Retrofit call in an ApiCall whose callbacks run on the given executor.
 */
class ApiCallAdapter<R> implements CallAdapter<R, ApiCall<R>> {

    private final Type responseType;
    private final Executor callbackExecutor;

    ApiCallAdapter(Type responseType, Executor callbackExecutor) {
        this.responseType = responseType;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public ApiCall<R> adapt(Call<R> call) {
        return new ApiCall<>(callbackExecutor, call);
    }
}
