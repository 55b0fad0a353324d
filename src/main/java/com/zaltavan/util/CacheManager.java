package com.zaltavan.util;

import android.content.Context;

/**
 * The versions of the cached API answers (apiVerNum); clearing them makes every screen ask anew,
 * as after another user signs in.
 */
public class CacheManager {

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clear() {
        ZaltaVanApplication.getInstance().getSharedPreferences("apiVerNum", Context.MODE_PRIVATE)
                .edit().clear().apply();
    }
}
