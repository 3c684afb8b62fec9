/*
 * Sends each call to logcat at one level: the aliases debug, log, print, trace, w and e forward to
 * d, info, verbose, warn or error, and only those five write, each only while enabled is true.
 */
package com.sysadex.sevennujoom.android.helper;

import android.util.Log;

/**
 * The app's logcat wrapper. Every call is dropped when {@link #enabled} is false; the one-argument
 * forms log under {@link #DEFAULT_TAG}.
 */
public class Logger {

	public static final String DEFAULT_TAG = "sevennujoom";

	/**
	 * Public and mutable, so any code may switch it; while it is false every method here writes
	 * nothing. It starts true.
	 */
	public static boolean enabled = true;

	public static void d(String tag, String msg) {
		if (enabled) {
			// String.valueOf turns a null message into the text "null", so logcat is always handed
			// a non-null message.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String msg) {
		d(DEFAULT_TAG, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void print(String tag, String msg) {
		info(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		if (enabled) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void trace(String tag, String msg) {
		verbose(tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		warn(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (enabled) {
			Log.e(tag, String.valueOf(msg), tr);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}
}
