/*
 * Wraps the outcome of one request as either data or a RequestError, built from a Retrofit
 * response, a ready value or a throwable. After any constructor, error() is null only when data()
 * is non-null. The code accessors turn a missing error into success values.
 */
package com.zenlavel.android.net;

import androidx.annotation.NonNull;

import retrofit2.Response;

/**
 * Business layer encapsulation Response object in
 * DataObject:model object
 */
public class DataResponse<T> {

    private Response<T> resp;
    private RequestError error;
    private T data;
    private Tips tips;
    private Request request;

    public DataResponse(@NonNull Request request, Response<T> resp,
                        @NonNull Tips tips) {
        this.resp = resp;
        this.request = request;
        this.tips = tips;
        if (resp != null) {
            // Any status other than 200, including other 2xx codes, counts as an error.
            if (resp.code() != 200) {
                error = new RequestError(request,
                        new HttpCodeError(resp.code(), "http code not 200"));
            } else if (resp.body() == null) {
                error = new RequestError(request,
                        new IllegalStateException("body is null"));
            } else {
                data = resp.body();
            }
        } else {
            error = new RequestError(request,
                    new IllegalStateException("response is null"));
        }
    }

    public DataResponse(@NonNull Request request, T data,
                        @NonNull Tips tips) {
        this.request = request;
        this.data = data;
        this.tips = tips;
        if (data == null) {
            error = new RequestError(this.request, new IllegalStateException("data is null"));
        }
    }

    public DataResponse(@NonNull Request request,
                        Throwable throwable,
                        @NonNull Tips tips) {
        this.request = request;
        this.tips = tips;
        // An existing RequestError is kept as it is rather than wrapped again; a null throwable
        // still produces an error.
        if (throwable instanceof RequestError) {
            error = (RequestError) throwable;
        } else if (throwable != null) {
            // 错误Throwable使用RequestError包装。
            error = new RequestError(request, throwable);
        } else {
            error = new RequestError(request, new IllegalStateException("data is null"));
        }

    }

    public RequestError error() {
        return error;
    }

    public T data() {
        return data;
    }

    public String serviceCode() {
        // "0" stands for success when there is no error.
        return error() != null ? error().serviceCode() : "0";
    }

    public int httpCode() {
        return error() != null ? error().httpCode() : 200;
    }

    public String tips() {
        // The tips field only has to be non-null. The text comes from the static Tips.get, keyed
        // by the error's cause, or by null on success.
        return tips != null ? Tips.get(error() != null ? error().getCause() : null) : "";
    }

    public String serviceCodeOrHttpCode() {
        String sc = serviceCode();
        // Example: an error whose service code is empty and whose http code is 500 gives "500".
        if (sc == null || sc.isEmpty()) {
            return Integer.toString(httpCode());
        } else {
            return sc;
        }
    }
}
