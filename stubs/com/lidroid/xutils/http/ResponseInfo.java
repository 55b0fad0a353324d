// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils, not served by Maven Central): the
// result, headers and status of a response.
package com.lidroid.xutils.http;

import java.util.List;
import java.util.Map;

public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;
    private final Map<String, List<String>> headers;

    public ResponseInfo(Map<String, List<String>> headers, T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public Map<String, List<String>> getAllHeaders() {
        return headers;
    }

    public String getFirstHeader(String name) {
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
        }
        return null;
    }
}
