// Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils, not served by Maven Central): the
// request methods HttpUtils sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH
    }
}
