// Stand-in for Tencent Bugly (com.tencent.bugly), the crash report and upgrade service, which can't be had here:
// caught exceptions go to the system log with the user id, and the upgrade check finds no upgrade.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static volatile String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void postCatchedException(Throwable throwable) {
        postCatchedException(throwable, Thread.currentThread());
    }

    public static void postCatchedException(Throwable throwable, Thread thread) {
        Log.w(TAG, "caught exception on " + (thread == null ? "?" : thread.getName()) + ", user " + userId, throwable);
    }
}
