package com.zaltavan.store.local;

import android.content.Context;

import com.zaltavan.util.ZaltaVanApplication;

/**
 * The region the home screen last located, as it stored it (locationId in the app's settings).
 */
public class TokenStore {

    public String read() {
        return ZaltaVanApplication.getInstance()
                .getSharedPreferences("com.zaltavan.appinfo", Context.MODE_PRIVATE)
                .getString("locationId", "");
    }
}
