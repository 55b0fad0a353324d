package com.zaltavan.module.notify;

import android.content.Context;

import com.zaltavan.api.vo.RemindSetting;
import com.zaltavan.util.PreferenceStore;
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

    /**
     * The user's reminders. The server answers status 1 with the list when it differs from the one
     * the device holds (the stored "notify_sign_key"), or when all is asked for.
     */
    public void fetchReminds(Context context, String signature, boolean all, ApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("signature", signature);
        params.put("signKey", all ? "" : (String) PreferenceStore.getPreference(context, "notify_sign_key", ""));
        api.remindList(params).enqueue(listener);
    }

    /** Adds a reminder; the listener gets a NotifyEditVO whose msg is the new remind id. */
    public void addRemind(String signature, RemindSetting setting, ApiListener listener) {
        api.addRemind(remindParams(signature, setting)).enqueue(listener);
    }

    public void updateRemind(String signature, RemindSetting setting, ApiListener listener) {
        api.updateRemind(remindParams(signature, setting)).enqueue(listener);
    }

    public void deleteRemind(String signature, String remindId, ApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("signature", signature);
        params.put("remindId", remindId);
        api.deleteRemind(params).enqueue(listener);
    }

    /** The server's reminders as a JSON list in the answer's msg. */
    public void fetchSyncMessage(ApiListener listener) {
        api.syncMessage(new HashMap<String, String>()).enqueue(listener);
    }

    public void setPushEnabled(boolean enabled, ApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("enabled", enabled ? "1" : "0");
        api.setPushEnabled(params).enqueue(listener);
    }

    private static Map<String, String> remindParams(String signature, RemindSetting setting) {
        Map<String, String> params = new HashMap<>();
        params.put("signature", signature);
        params.put("remindId", String.valueOf(setting.remindId));
        params.put("drugName", setting.drugName == null ? "" : setting.drugName);
        params.put("time", setting.time == null ? "" : setting.time);
        params.put("cycle", String.valueOf(setting.cycle));
        params.put("isOpen", String.valueOf(setting.isOpen));
        params.put("isRead", String.valueOf(setting.isRead));
        return params;
    }
}
