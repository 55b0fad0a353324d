/*
 * Application interceptor that checks each response's HTTP status and JSON envelope and passes on
 * only the envelope's data field as the body. The first attempt sends the request as it came from
 * the chain. If the envelope reports failure and the error handler chain accepts it, the request
 * is encrypted with RequestEncrypt and sent once more, and a second failure throws ResponseError.
 */
package com.zenlavel.android.net;

import static java.net.HttpURLConnection.HTTP_OK;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class ResponseCheckInterceptor implements Interceptor {

    private DataParser<VenusResponse, String> parser;
    private ErrorHandler errorHandler;
    private RequestEncrypt requestEncrypt;

    ResponseCheckInterceptor(DataParser<VenusResponse, String> parser,
                             ErrorHandler errorHandler,
                             RequestEncrypt requestEncrypt) {
        this.parser = parser;
        this.errorHandler = errorHandler;
        this.requestEncrypt = requestEncrypt;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            // Every failure leaves as an IOException, so OkHttp reports it through its normal call
            // failure path.
            return process(false, chain);
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw e;
            } else {
                throw new IOException(e);
            }
        }
    }

    private Response process(boolean encrypt, Chain chain) throws IOException {
        Response response;

        if (encrypt) {
            Request request = requestEncrypt.encrypt(chain.request());

            response = chain.proceed(request);
        } else {
            response = chain.proceed(chain.request());
        }

        if (response.code() != HTTP_OK) {
            // Any status other than 200 fails with the raw body text as the message; reading it
            // consumes the body.
            throw new IOException(response.body().string());
        }

        String content = response.body().string();

        // 解析 json content
        VenusResponse item;
        try {
            item = parser.parse(content);
            // A missing data field becomes an empty string, so the rebuilt body below always has
            // content to wrap.
            if (item.getData() == null) {
                item.setData("");
            }
        } catch (Exception e) {
            throw new DataParserException(e);
        }

        if (item.isSuccess()) {
            return response
                    .newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), item.getData()))
                    .build();
        } else {
            // 已重试过一次则直接报错，否则交给错误处理链后重新加密请求
            if (encrypt) {
                throw new ResponseError(item);
            } else {
                // A false result means no handler dealt with this code, so the failure goes
                // straight to the caller.
                if (!errorHandler.handle(item)) {
                    throw new ResponseError(item);
                }
                // Recursion goes at most one level deep, because the retry passes encrypt = true
                // and a failure there throws.
                return process(true, chain);
            }

        }
    }
}
