package com.zaltavan.module.notify;

import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the medication reminder requests: builds the parameters and hands the reply to
 * the listener.
 */
public class NotifyApi {
    private static NotifyApi instance;

    private final com.zaltavan.network.NotifyApi api;

    private NotifyApi() {
        api = Venus.create(com.zaltavan.network.NotifyApi.class);
    }

    public static synchronized NotifyApi getInstance() {
        if (instance == null) {
            instance = new NotifyApi();
        }
        return instance;
    }

    /**
     * Usage details of the products that a reminder notice carries; data is the notice's
     * product list as it came with the notice. The listener gets a NotifyReceiveProductInfoVO.
     */
    public void loadReceiveProductInfo(String data, ApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("data", data == null ? "" : data);
        api.receiveProductInfo(params).enqueue(listener);
    }
}
