package com.zenlavel.android.net;

import java.io.IOException;

/**
 * Sees each request before it is sent and each response after it came back (or failed).
 */
public interface Middleware {

    Request beforeRequest(Request request);

    /**
     * @param cause the network failure, or null; a middleware may answer with a substitute response
     */
    Response afterRequest(Request request, Response response, IOException cause);
}
