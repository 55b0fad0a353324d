/*
 * Lets Retrofit service methods return ApiCall by supplying an adapter built from the response
 * type and Retrofit's callback executor.
 */
package com.zenlavel.android.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

class ApiCallAdapterFactory extends CallAdapter.Factory {
    @Override
    public CallAdapter get(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = CallAdapter.Factory.getRawType(type);
        // Returning null tells Retrofit this factory does not handle the type, so it goes on to
        // the next registered factory.
        if (rawType != ApiCall.class) {
            return null;
        }
        // The return type must be parameterized: ApiCall<User> yields User here, while a raw
        // ApiCall fails the cast.
        Type upperBound = getParameterUpperBound(0, (ParameterizedType) type);
        return new ApiCallAdapter<>(upperBound, retrofit.callbackExecutor());
    }
}
