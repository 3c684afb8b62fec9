package com.sysadex.sevennujoom.shortvideo.util;

import android.util.Log;

/**
 * The short-video screens' log, with one tag.
 */
public final class Logger {
    private static final String TAG = "ShortVideo";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
