package com.sysadex.transcoder;

import android.util.Log;

/**
 * The transcoder's log: status lines (s) and errors (e), under one tag prefix.
 */
public final class PSLog {
    /**
     * Every tag gets this prefix. For example, "AudioCapture" logs as "PS-AudioCapture".
     */
    private static final String PREFIX = "PS-";

    private PSLog() {
    }

    public static void s(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }
}
