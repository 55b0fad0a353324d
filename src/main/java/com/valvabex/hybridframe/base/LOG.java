package com.valvabex.hybridframe.base;

import android.content.Context;
import android.util.Log;

/**
 * Log of the hybrid frame: messages below the level set with setLogLevel are dropped (levels as in
 * android.util.Log, VERBOSE 2 to ERROR 6). c() logs the frame's checkpoints, f() a failure.
 */
public class LOG {

	public static final int VERBOSE = Log.VERBOSE;
	public static final int DEBUG = Log.DEBUG;
	public static final int INFO = Log.INFO;
	public static final int WARN = Log.WARN;
	public static final int ERROR = Log.ERROR;

	private static int LOGLEVEL = ERROR;

	public static void setLogLevel(Context context, int logLevel) {
		LOGLEVEL = logLevel;
	}

	public static int getLogLevel() {
		return LOGLEVEL;
	}

	public static boolean isLoggable(int logLevel) {
		return logLevel >= LOGLEVEL;
	}

	public static void v(String tag, String s) {
		if (isLoggable(VERBOSE)) Log.v(tag, s);
	}

	public static void d(String tag, String s) {
		if (isLoggable(DEBUG)) Log.d(tag, s);
	}

	public static void i(String tag, String s) {
		if (isLoggable(INFO)) Log.i(tag, s);
	}

	public static void w(String tag, String s) {
		if (isLoggable(WARN)) Log.w(tag, s);
	}

	public static void e(String tag, String s) {
		if (isLoggable(ERROR)) Log.e(tag, s);
	}

	public static void e(String tag, String s, Throwable e) {
		if (isLoggable(ERROR)) Log.e(tag, s, e);
	}

	public static void c(String tag, String s) {
		if (isLoggable(INFO)) Log.i(tag, s);
	}

	public static void f(String tag, Throwable e) {
		Log.e(tag, "failure", e);
	}
}
