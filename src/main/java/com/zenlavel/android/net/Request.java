package com.zenlavel.android.net;

import java.util.Map;

/**
 * The request as middlewares see it.
 */
public class Request {

    private final String url;
    private final String method;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public Request(String url, String method, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
