// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils, not served by Maven Central): the body
// and query parameters and headers of a request.
package com.lidroid.xutils.http;

public class RequestParams extends com.lidroid.xutils.c.c_2 {
    public RequestParams() {
        super();
    }

    public RequestParams(String charset) {
        super(charset);
    }
}
