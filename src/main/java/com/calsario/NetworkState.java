package com.calsario;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection as the statistics and H5 pages name it: "none", "wifi" or "wwan"
 * (mobile data).
 */
public class NetworkState {
    private static NetworkState instance;
    private final Context context;

    private NetworkState(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkState getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkState(context);
        }
        return instance;
    }

    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "wwan";
    }
}
