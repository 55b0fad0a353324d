/*
 * Tells whether the calling process is the app's main process. It looks for a running process
 * whose name equals the package name, ignoring case, and compares that process's pid with the
 * current one.
 */
package com.valvabex.hybridframe.base;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Title: ProcessUtil
 */

public class ProcessUtil {

    private static final String TAG = "ProcessUtil";

    /**
     * 判断是否在主进程中运行
     */
    public static boolean isRunOnMainProcess(Context context) {

        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

                // Only the first process that matches the package name decides the result.
                if (context.getPackageName().equalsIgnoreCase(appProcess.processName)) {
                    if (pid == appProcess.pid) {
                        return true;
                    } else {
                        return false;
                    }
                }

            }
        } catch (Exception e) {
            LOG.e(TAG, "isRunOnMainProcess", e);
        } catch (Error e) {
            LOG.e(TAG, "isRunOnMainProcess", e);
        }
        // Reached when no entry matches or the lookup throws, and in both cases the method answers
        // true.
        return true;
    }


}
