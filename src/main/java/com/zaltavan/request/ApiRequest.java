/*
 * Sends API calls as POST requests through one shared xUtils HttpUtils client and hands each
 * outcome to a Handler as a Message. execute adds the common parameters and builds the URL from
 * the domain, or the base URL, plus a method query. On success it runs the optional BaseParser
 * over the body and, if caching is on, stores the raw text in SharedPreferences under the method
 * name. On failure it builds an error ApiResult or, with caching on, falls back to the cached
 * body. request and requestSafely are shortcuts that pass no context and turn caching off.
 */
package com.zaltavan.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zaltavan.bean.ApiResult;
import com.zaltavan.library.log.Logger;
import com.zaltavan.report.LogReporter;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.util.AppInfo;
import com.zaltavan.util.BaseParser;
import com.zaltavan.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.apache.http.HttpEntity;

public final class ApiRequest {
    /** Default connection and socket timeout of 20 seconds. */
    public static final HttpUtils client = new HttpUtils(20000);
    static {
        // Runs once when the class loads, so every request sent through client uses the socket
        // factory from TlsSocketFactory.
        client.configSSLSocketFactory(TlsSocketFactory.getInstance());
    }

    /**
     * A blank method or result is skipped, so an empty body never replaces an earlier cached one.
     */
    private static void saveCache(Context cxt, String result, String method) {
        SharedPreferences sp = cxt.getSharedPreferences("networkCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (StringUtils.isBlank(method) || StringUtils.isBlank(result)) {
            return;
        }

        edit.putString(method, result);
        edit.apply();
    }

    /**
     * Yields an empty string when nothing has been cached for the method.
     */
    private static String loadCache(Context cxt, String method) {
        SharedPreferences sp = cxt.getSharedPreferences("networkCache", Context.MODE_PRIVATE);
        return sp.getString(method, "");
    }

    /**
     * Does nothing when handler is null. arg1 is 1 when a response came back (from onSuccess) and
     * 0 when it did not (from onFailure). Only for customer.getfavlist does the message also carry
     * the request body and, if present, the raw response, stored as requestInfo and responseInfo.
     */
    private static void sendResult(Object result, Handler handler, int handleMessageId, RequestParams params, String method, ResponseInfo<String> responseHeader) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = handleMessageId;
            msg.obj = result;
            if (responseHeader != null) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }
            if (!TextUtils.isEmpty(method) && method.equals("customer.getfavlist")) {
                Bundle bundle = new Bundle();
                HttpEntity httpEntity = params.getEntity();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    // The request entity is written into memory to recover its body as text. An
                    // IOException is only printed, and the text is whatever was written before it.
                    httpEntity.writeTo(outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String str = outputStream.toString();
                Logger.debugTagged("outputStream" , "str = " + str);
                bundle.putString("requestInfo", str);
                if (responseHeader != null) {
                    bundle.putString("responseInfo", responseHeader.result);
                }
                msg.setData(bundle);
            }
            handler.sendMessage(msg);
        }
    }

    private static void reportApi(String url, String code, String msg) {
        LogReporter.getInstance().reportError(DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance()).toString(), url, "api", code, msg);
    }


    /**
     * @param needCache     是否需要加载缓存
     */
    public static void execute(final Context context, final RequestParams params, final BaseParser parser, final Handler handler, final int handleMessageId, String domain, final String method, final boolean needCache) {
        AppInfo.addCommonParams(params);

        // With a blank domain and method customer.getfavlist, the URL becomes the base URL
        // followed by ?method=customer.getfavlist. ServerAddress.resolve maps that string before
        // the request is sent.
        if (StringUtils.isBlank(domain)) {
            domain = AppInfo.getBaseUrl();
        }

        if (!StringUtils.isBlank(method)) {
            domain = domain + "?method=" + method;
        }

        Logger.errorTagged("method",""+domain);
        client.send(HttpRequest.HttpMethod.POST, ServerAddress.resolve(domain), params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException httpException, String httpError) {
                // Without a parser the result is a plain string; with a parser it becomes an
                // ApiResult with success false and code 2.
                Object result = "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e\u54e6~";
                if (parser != null) {
                    ApiResult apiResult = new ApiResult();
                    apiResult.success = false;
                    apiResult.message = "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e\u54e6~";
                    apiResult.code = 2;
                    result = apiResult;
                }

                // With caching on, the cached body for the method is parsed. A parsed code of 1 is
                // delivered together with a long toast showing the same text; any other code falls
                // back to the code 2 error result.
                if (needCache && parser != null) {
                    String cache = loadCache(context,method);// 尝试从缓存获取
                    parser.parse(cache);
                    if (StringUtils.isBlank(parser.result.message)) {
                        parser.result.message = parser.result.getMessage();
                    }
                    result = parser.result;
                    if(parser.result.code != 1){
                        ApiResult apiResult = new ApiResult();
                        apiResult.success = false;
                        apiResult.message = "\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e\u54e6~";
                        apiResult.code = 2;
                        result = apiResult;
                    } else{
                        Toast.makeText(context,"\u7f51\u7edc\u4e0d\u4f73\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e\u54e6~",Toast.LENGTH_LONG).show();
                    }
                }

                sendResult(result,handler,handleMessageId,params,method,null);

                // The failure is reported only after the handler has been given its message.
                reportApi(getRequestUrl(), "" + httpException.getExceptionCode(), httpException.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Object result;

                Logger.errorTagged("responseInfo", "" + response);
                Logger.debugTagged("httpLog", response.result);
                // The parser runs only when one is given and the body is non-null. The status code
                // and headers are set before parse, and a blank message is filled from
                // getMessage().
                if (parser != null && response.result != null) {
                    parser.setStatusCode(response.statusCode);
                    parser.setHeaders(response.getAllHeaders());
                    parser.parse(response.result);
                    if (StringUtils.isBlank(parser.result.message)) {
                        parser.result.message = parser.result.getMessage();
                    }

                    result = parser.result;

                    // Only a parsed response is cached, and only when there is a context and
                    // caching is on. The raw body is stored, whatever its result code.
                    if (context != null && needCache) {
                        saveCache(context, response.result, method);
                    }
                } else {
                    // Without a parser the raw string is delivered, and a null body is replaced by
                    // an ApiResult with code -100.
                    result = response.result;
                    if (result == null) {
                        ApiResult apiResult = new ApiResult();
                        apiResult.success = false;
                        apiResult.message = "\u8fde\u63a5\u8d85\u65f6,\u8bf7\u91cd\u8bd5!";
                        apiResult.code = -100;

                        result = apiResult;
                    }
                }

                sendResult(result, handler, handleMessageId, params,method,response);
            }
        });
    }

    /**
     * Catches exceptions thrown while the request is being set up; failures met by the client
     * arrive through its callback instead.
     */
    public static void requestSafely(final RequestParams params, final BaseParser parser, final Handler handler, final int handleMessageId, final String method) {
        try {
            request(params, parser, handler, handleMessageId, null, method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null context and turns caching off, so neither the cache read nor the cache write
     * runs.
     */
    public static void request(final RequestParams params, final BaseParser parser, final Handler handler, final int handleMessageId, String domain, final String method) {
        execute(null, params, parser, handler, handleMessageId, domain, method, false);
    }

    /**
     * 设置默认超时时长为20s
     */
    public static void resetTimeouts() {
        // Sets both the connection and socket timeouts back to 20000 ms, the value the client was
        // built with.
        client.configTimeout(20000);
        client.configSoTimeout(20000);
    }
}
