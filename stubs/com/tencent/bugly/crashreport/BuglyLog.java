// Stand-in for Tencent Bugly (com.tencent.bugly), the crash report and upgrade service, which can't be had here:
// caught exceptions go to the system log with the user id, and the upgrade check finds no upgrade.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class BuglyLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
