// Stand-in for xUtils 2's HttpException (com.lidroid.xutils, not served by Maven Central): a failed
// request, with the HTTP status as its code (0 when no response came).
package com.lidroid.xutils.exception;

public class HttpException extends e.k.a.f.c_2 {
    public HttpException(int exceptionCode, String message) {
        super(exceptionCode, message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return a();
    }
}
