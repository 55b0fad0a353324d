package com.evrinix.evrorio.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Log of the video consult module; record() also keeps the line in the session's record (the IM
 * traffic of this run), newest last, at most MAX_RECORDS lines.
 */
public class AppLog {

    private static final int MAX_RECORDS = 200;
    private static final List<String> records = new ArrayList<String>();

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void record(String msg) {
        synchronized (records) {
            if (records.size() == MAX_RECORDS) {
                records.remove(0);
            }
            records.add(msg);
        }
        Log.i("AppLog", msg);
    }

    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<String>(records);
        }
    }
}
