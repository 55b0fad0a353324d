package com.evrinix.evrorio.util;

import android.util.Log;

/**
 * Log of the video call screen; the one-argument forms log under "Evrinix".
 */
public class Logger {

    private static final String TAG = "Evrinix";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
