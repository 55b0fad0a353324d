package com.zaltavan.library.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * Every method is a no-op unless enabled is set; messages that are null or empty are dropped.
 */
public class Logger {
    public static boolean enabled;
    /**
     * Logs the object as JSON, falling back to toString() if serialisation throws.
     */
    public static void logObject(Object obj) {
        if (enabled && obj != null) {
            try {
                String json = GsonUtils.toJson(obj);
                Log.d("zaltavan", json);
            }catch (Exception ex) {
                Log.d("zaltavan", obj.toString());
            }
        }
    }

    public static void debug(String str) {
        if (enabled && !TextUtils.isEmpty(str)) {
            Log.d("zaltavan", str);
        }
    }

    /**
     * The first argument is the log tag and the second the message; only the message is checked
     * for emptiness.
     */
    public static void debugTagged(String str, String str2) {
        if (enabled && !TextUtils.isEmpty(str2)) {
            Log.d(str, str2);
        }
    }

    public static void error(String str) {
        if (enabled && !TextUtils.isEmpty(str)) {
            Log.e("zaltavan", str);
        }
    }

    public static void errorTagged(String str, String str2) {
        if (enabled && !TextUtils.isEmpty(str2)) {
            Log.e(str, str2);
        }
    }

    /**
     * The throwable is logged only when the message is non-empty.
     */
    public static void errorWithThrowable(String str, String str2, Throwable th) {
        if (enabled && !TextUtils.isEmpty(str2)) {
            Log.e(str, str2, th);
        }
    }

    public static void info(String str) {
        if (enabled && !TextUtils.isEmpty(str)) {
            Log.i("zaltavan", str);
        }
    }

    public static void infoTagged(String str, String str2) {
        if (enabled && !TextUtils.isEmpty(str2)) {
            Log.i(str, str2);
        }
    }

    public static void verboseTagged(String str, String str2) {
        if (enabled && !TextUtils.isEmpty(str2)) {
            Log.v(str, str2);
        }
    }

    public static void warnTagged(String str, String str2) {
        if (enabled && !TextUtils.isEmpty(str2)) {
            Log.w(str, str2);
        }
    }
}
