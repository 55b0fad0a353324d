/*
 * Installs a singleton as the process-wide uncaught-exception handler; it reports crashes to the
 * crash-reporting SDK and then hands them to the handler that was active before install. install
 * must run before any crash, because every path delegates to that saved handler.
 */
package com.zaltavan.util;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private UncaughtExceptionHandler defaultHandler;
    private Map<String, String> exceptionInfo = new HashMap<String, String>();
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void install(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // NullPointerExceptions skip reporting. Every other throwable is posted first. Both paths
        // end in the previous handler, so normal crash handling still runs.
        if (ex instanceof NullPointerException) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            CrashReport.postCatchedException(ex,thread);
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
