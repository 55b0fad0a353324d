package com.zenlavel.android.net;

import retrofit2.HttpException;

/**
 * The failure of one request, with its cause: an HTTP status that is not 200 (HttpCodeError), a
 * return code that no error handler mended (ResponseError), or anything else (no answer, no body).
 */
public class RequestError extends RuntimeException {

    private final Request request;

    public RequestError(Request request, Throwable cause) {
        super(cause);
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * The server's return code (rtn_code); null when the server gave none.
     */
    public String serviceCode() {
        if (getCause() instanceof ResponseError && ((ResponseError) getCause()).getResponse() != null) {
            return ((ResponseError) getCause()).getResponse().getRtnCode();
        }
        return null;
    }

    /**
     * The HTTP status: that of the failed answer, 200 when the answer came but its return code
     * failed, 0 when no answer came.
     */
    public int httpCode() {
        if (getCause() instanceof HttpCodeError) {
            return ((HttpCodeError) getCause()).getCode();
        }
        if (getCause() instanceof HttpException) {
            return ((HttpException) getCause()).code();
        }
        return getCause() instanceof ResponseError ? 200 : 0;
    }
}
