// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils, not served by Maven Central): the
// result, headers and status of a response.
package com.lidroid.xutils.http;

import java.util.List;
import java.util.Map;

public class ResponseInfo<T> extends e.k.a.g.d_2<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(Map<String, List<String>> headers, T result, int statusCode) {
        super(headers, result, statusCode);
        this.result = result;
        this.statusCode = statusCode;
    }

    public Map<String, List<String>> getAllHeaders() {
        return b;
    }

    public String getFirstHeader(String name) {
        if (b != null) {
            for (Map.Entry<String, List<String>> entry : b.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                    return entry.getValue().get(0);
                }
            }
        }
        return null;
    }
}
