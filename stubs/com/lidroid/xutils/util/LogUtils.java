// Stand-in for xUtils 2's LogUtils (com.lidroid.xutils, not served by Maven Central): logs under the
// calling class's name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowW = true;

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (StackTraceElement element : trace) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                String name = element.getClassName();
                return name.substring(name.lastIndexOf('.') + 1) + "." + element.getMethodName();
            }
        }
        return "xUtils";
    }

    public static void d(String content) {
        if (allowD) {
            Log.d(tag(), content);
        }
    }

    public static void e(String content) {
        if (allowE) {
            Log.e(tag(), content);
        }
    }

    public static void e(String content, Throwable tr) {
        if (allowE) {
            Log.e(tag(), content, tr);
        }
    }

    public static void i(String content) {
        if (allowI) {
            Log.i(tag(), content);
        }
    }

    public static void w(String content) {
        if (allowW) {
            Log.w(tag(), content);
        }
    }
}
