/*
 * Collects the result of a native call made from a web page and sends it back to that page. Values
 * are put under string keys, serialized with Gson, and passed with the call id to the page's
 * nativeCallback function in a javascript: URL, which post loads in the WebView on the main
 * thread.
 */
package com.zenlavel.android.h5;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.zenlavel.android.common.MoreObjects;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import timber.log.Timber;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSResult {

    private static final String JS_CALL_BACK_ERROR_CODE = "errorCode";

    private static final String JS_CALL_BACK_MESSAGE = "errorMsg";

    private static final String JS_CALL_BACK_SUCCESS_CODE = "0";

    private String callId;

    private WebView webView;

    /**
     * LinkedHashMap keeps insertion order, so the JSON keys appear in the order they were put.
     */
    private Map<String, Object> results;

    public JSResult(String callId, WebView webView) {
        this.callId = callId;
        this.webView = webView;
        this.results = new LinkedHashMap<>();
    }

    public static JSResult create(String callId, WebView webView) {
        return new JSResult(callId, webView);
    }

    public JSResult setErrorCode(String errorCode) {
        return put(JS_CALL_BACK_ERROR_CODE, errorCode);
    }

    public String getErrorCode() {
        // Returns "" when no error code was set; any stored value is converted with toString.
        return MoreObjects.firstNonNull(results.get(JS_CALL_BACK_ERROR_CODE), "").toString();
    }

    public JSResult setMessage(String message) {
        return put(JS_CALL_BACK_MESSAGE, message);
    }

    public String getMessage() {
        return MoreObjects.firstNonNull(results.get(JS_CALL_BACK_MESSAGE), "").toString();
    }

    /**
     * set success
     */
    public JSResult setSuccess(String message) {
        // Success is signalled by the error code "0".
        return setErrorCode(JS_CALL_BACK_SUCCESS_CODE).setMessage(message);
    }

    public JSResult put(String key, Object value) {
        results.put(key, value);
        return this;
    }

    public Object get(String key) {
        return results.get(key);
    }

    public JSResult remove(String key) {
        this.results.remove(key);
        return this;
    }

    public boolean containsKey(String key) {
        return results.containsKey(key);
    }

    /**
     * build a javascript for execute
     */
    String build() {
        Gson gson = new GsonBuilder().create();
        String jsonParam = gson.toJson(results);
        // Both arguments are JS string literals, so the page receives the results as JSON text.
        // Example: callId "7" with only errorCode "0" gives
        // javascript:nativeCallback("7","{\"errorCode\":\"0\"}");. A null callId is written as
        // null.
        String javaScript = String.format("javascript:nativeCallback(%s,%s);",
                toJsStringLiteral(gson, callId), toJsStringLiteral(gson, jsonParam));
        return javaScript;
    }

    /**
     * quote a value as a javascript string literal usable inside a javascript: url
     */
    private static String toJsStringLiteral(Gson gson, String value) {
        return gson.toJson(value).replace("%", "\\u0025");
    }

    public void post() {
        // The WebView is called on the main thread, so the script is built there. Any results
        // changed before the runnable runs are included.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String javaScript = build();
                Timber.d("Load js: %s", javaScript);
                webView.loadUrl(javaScript);
            }
        });
    }

    @Override
    public String toString() {
        return build();
    }
}
