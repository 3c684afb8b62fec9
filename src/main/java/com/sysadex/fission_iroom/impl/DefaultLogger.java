/*
 * Maps the Logger levels onto Android's Log. info, warn and error always print. The static logInfo
 * and logWarn write the same way without needing an instance.
 */
package com.sysadex.fission_iroom.impl;

import android.util.Log;

import com.sysadex.fission_iroom.PIiRoomShared;
import com.sysadex.fission_iroom.api.Logger;

/**
 * The room library's log on the platform's log; plain log lines only in debug
 * (PIiRoomShared.toggleDebug).
 */
public class DefaultLogger implements Logger {

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void log(String tag, String message) {
        // Checked on every call, so toggling debug takes effect on the next line logged.
        if (PIiRoomShared.isDebug()) {
            Log.d(tag, message);
        }
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
