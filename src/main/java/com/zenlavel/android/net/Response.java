package com.zenlavel.android.net;

import java.util.Map;

/**
 * The response as middlewares see it.
 */
public class Response {

    private final int code;
    private final byte[] data;
    private final String contentType;
    private final Map<String, String> headers;

    public Response(int code, byte[] data, String contentType, Map<String, String> headers) {
        this.code = code;
        this.data = data;
        this.contentType = contentType;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
