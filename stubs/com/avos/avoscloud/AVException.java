// Stand-in for the LeanCloud storage and instant messaging SDK (com.avos.avoscloud), which can't be had here: the
// LeanCloud server can't be reached, so opening a client, saving and sending fail with an exception.
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int CONNECTION_FAILED = 100;
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
