package com.evrinix.evrorio.util;

import android.content.Context;

/**
 * The module's saved settings: the LeanCloud client id of the signed-in user.
 */
public class UserPrefs {

    private static final String PREFS = "evrinix_user";
    private static final String KEY_LEANCLOUD_ID = "leancloud_id";

    public static String getLeancloudId(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LEANCLOUD_ID, null);
    }

    public static void saveLeancloudId(Context context, String leancloudId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LEANCLOUD_ID, leancloudId).apply();
    }
}
