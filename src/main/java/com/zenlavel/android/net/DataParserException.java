package com.zenlavel.android.net;

/**
 * A response that could not be parsed. Unchecked: the interceptors wrap it in an IOException, whose
 * cause ApiCall inspects.
 */
public class DataParserException extends RuntimeException {

    public DataParserException(Throwable cause) {
        super(cause);
    }
}
