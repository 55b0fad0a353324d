/*
 * Thin gate over android.util.Log: every method does nothing until the static enabled flag is
 * true, and string messages that are null or empty are dropped. Untagged calls log under the fixed
 * tag "zaltavan", and the Tagged variants use the caller's tag.
 */
package com.zaltavan.library.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    /**
     * Starts false, so nothing is logged until a caller sets it; it is read on every call, so it
     * can be switched at runtime.
     */
    public static boolean enabled;
    public static void logObject(Object obj) {
        if (enabled && obj != null) {
            // Tries a JSON rendering through GsonUtils first; if serialization throws, it falls
            // back to the object's toString at the same debug level.
            try {
                String json = GsonUtils.toJson(obj);
                Log.d("zaltavan", json);
            }catch (Exception ex) {
                Log.d("zaltavan", obj.toString());
            }
        }
    }

    public static void debug(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d("zaltavan", msg);
        }
    }

    public static void debugTagged(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void error(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e("zaltavan", msg);
        }
    }

    public static void errorTagged(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable th) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            // Passes the throwable to Log so its stack trace is appended; with an empty msg the
            // throwable is dropped too.
            Log.e(tag, msg, th);
        }
    }

    public static void info(String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i("zaltavan", msg);
        }
    }

    public static void infoTagged(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static void verboseTagged(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.v(tag, msg);
        }
    }

    public static void warnTagged(String tag, String msg) {
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.w(tag, msg);
        }
    }
}
