package com.zaltavan.listener;

/**
 * Answer of a change of an order's payment method: the server's result (1 when changed), or the
 * error code when the request failed.
 */
public interface PayModifyListener {

    void onResult(Object result);

    void onError(String code);
}
