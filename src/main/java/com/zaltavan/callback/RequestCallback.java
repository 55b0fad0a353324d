package com.zaltavan.callback;

/**
 * Answer of a request: the parsed result, or why it failed.
 */
public interface RequestCallback {

    void onSuccess(Object result);

    void onFailure(String error);
}
