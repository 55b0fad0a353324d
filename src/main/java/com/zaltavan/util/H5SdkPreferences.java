/*
 * A process-wide singleton over the SharedPreferences file h5sdk_file, with protected helpers to
 * read, write, remove and clear string entries. Each write is committed asynchronously through
 * apply.
 */
package com.zaltavan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class H5SdkPreferences {

    private static H5SdkPreferences instance; // 单例类
    protected SharedPreferences prefs;
    protected static String prefsFileName = "h5sdk_file";

    private H5SdkPreferences(Context context) {
        prefs = context
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context opens the file, and later calls reuse that instance and ignore
     * their own context. Because the method is synchronized, two threads cannot create two
     * instances.
     */
    public static synchronized H5SdkPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new H5SdkPreferences(context);
        }
        return instance;
    }

    protected void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    protected String getString(String key) {
        // Returns an empty string, not null, when the key is absent.
        return prefs.getString(key, "");
    }

    protected void putString(String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }
    protected void remove(String key){
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }
}
