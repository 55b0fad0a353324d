/*
 * Runs a list of Middleware objects around each OkHttp call. intercept converts the OkHttp request
 * into this package's Request, made up of URL, method, form fields and headers. Each middleware's
 * beforeRequest runs in list order, and then the chain proceeds. The network response, or its
 * absence plus any IOException, is converted to this package's Response. That Response passes
 * through afterRequest in reverse list order. The last middleware result then becomes the OkHttp
 * response that is returned, so middlewares nest like layers: with [A, B] the order is A-before,
 * B-before, network, B-after, A-after.
 */
package com.zenlavel.android.net;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class MiddlewareInterceptor implements Interceptor {

    private List<Middleware> middlewares;

    public MiddlewareInterceptor(List<Middleware> intercepters) {
        // A null list becomes an empty one so process can loop without checks, while null entries
        // inside a list are skipped one by one.
        if (intercepters == null) {
            middlewares = Collections.emptyList();
        } else {
            middlewares = intercepters;
        }
    }

    private okhttp3.Request transform(okhttp3.Request okrequest, Request rquest) {
        return okrequest.newBuilder()
                .build();
    }

    private Request transform(okhttp3.Request request) {
        String url = request.url().toString();
        String method = request.method();
        Map<String, String> params = new HashMap<>();
        RequestBody body = request.body();

        if (body instanceof FormBody) {
            params = transform((FormBody) request.body());
        } else if (body != null) {
            // Any non-form body, JSON for example, stops the request here, and intercept rethrows
            // this as an IOException.
            throw new IllegalArgumentException("only support FormBody");
        }

        Map<String, String> headers = transform(request.headers());

        return new Request(url, method, params, headers);
    }

    private Response transform(okhttp3.Response response) throws IOException {
        if (response == null) {
            return null;
        }
        int code = response.code();
        ResponseBody body = response.body();
        byte[] data = "".getBytes();
        String contentType = "";
        if (body != null) {
            if (body.contentType() != null) {
                contentType = body.contentType().toString();
            }
            // bytes() reads and consumes the whole network body, which is why the final response
            // always gets a newly built body instead of the original one.
            data = body.bytes();
        }

        Map<String, String> headers = transform(response.headers());

        return new Response(code, data, contentType, headers);
    }

    private Map<String, String> transform(Headers headers) {
        Map<String, String> map = new HashMap<>();
        if (headers == null) {
            return map;
        }

        // Repeated header names collapse into one map entry that keeps the last value; the same
        // holds for repeated form fields below.
        for (int i = 0; i < headers.size(); i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            map.put(key, value);
        }
        return map;
    }

    private Map<String, String> transform(FormBody body) {
        Map<String, String> map = new HashMap<>();
        if (body == null) {
            return map;
        }

        for (int i = 0; i < body.size(); i++) {
            String key = body.name(i);
            String value = body.value(i);
            map.put(key, value);
        }
        return map;
    }

    /**
     * Without a network response the result carries the middleware's code, body and headers, or 404
     * when it gave no response, and HTTP/1.1.
     */
    private okhttp3.Response transform(okhttp3.Request okrquest, okhttp3.Response okresponse, Response response) {
        String contentType = "";
        byte[] data = "".getBytes();
        int code = 404;
        if (response != null) {
            contentType = response.getContentType();
            data = response.getData();
            code = response.getCode();
        }
        okhttp3.Response.Builder builder;
        if (okresponse != null) {
            builder = okresponse.newBuilder();
            // When the network replied, its status, headers and protocol are kept, and only the
            // body is swapped for the middleware's data and content type.
            builder.body(ResponseBody.create(MediaType.parse(contentType), data));
        } else {
            builder = new okhttp3.Response.Builder();
            builder.request(okrquest);
            builder.code(code);
            builder.message("");
            builder.protocol(Protocol.HTTP_1_1);
            builder.body(ResponseBody.create(MediaType.parse(contentType), data));
            if (response != null && response.getHeaders() != null) {
                builder.headers(Headers.of(response.getHeaders()));
            }
        }
        return builder.build();
    }

    private okhttp3.Response process(Chain chain) throws IOException {
        Request request = transform(chain.request());

        for (Middleware middleware : middlewares) {
            if (middleware != null) {
                request = middleware.beforeRequest(request);
            }
        }

        okhttp3.Request okRequest = transform(chain.request(), request);

        okhttp3.Response okResponse = null;
        Response response = null;
        // The IOException is held instead of thrown so that afterRequest still runs and each
        // middleware can see the failure and supply a response.
        IOException cause = null;
        try {
            okResponse = chain.proceed(okRequest);
        } catch (IOException e) {
            cause = e;
        }

        response = transform(okResponse);

        for (int i = middlewares.size() - 1; i >= 0; --i) {
            Middleware middleware = middlewares.get(i);
            if (middleware != null) {
                response = middleware.afterRequest(request, response, cause);
            }
        }

        // The original network error surfaces only if no middleware produced a response; a
        // non-null response from the middlewares replaces the failure.
        if (cause != null && response == null) {
            throw cause;
        }

        return transform(okRequest, okResponse, response);
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        try {
            return process(chain);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }

    }
}
