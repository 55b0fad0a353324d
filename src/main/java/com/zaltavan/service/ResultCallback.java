package com.zaltavan.service;

/**
 * The outcome of a remote call: the result, or the error's message.
 */
public interface ResultCallback {

    void onSuccess2(Object result);

    void onError2(String error);
}
