package com.zenlavel.android.net;

import java.io.IOException;

/**
 * An answer whose HTTP status is not 200.
 */
public class HttpCodeError extends IOException {

    private final int code;

    public HttpCodeError(int code, String message) {
        super(message + ": " + code);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
