package com.sysadex.sevennujoom.android.views;

import com.sysadex.sevennujoom.android.helper.Logger;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Writes a line to the app log when a third-party sign-in session becomes active, with the
 * session's user, so a sign-in can be followed in the log.
 */
public class SessionRecorder {

    private static final String TAG = "SessionRecorder";

    public static void recordSessionActive(String message, TwitterSession session) {
        // A missing session is still logged rather than skipped.
        if (session == null) {
            Logger.log(TAG, message + ": no session");
            return;
        }
        // Logs both id and name so the sign-in can be matched to a user.
        Logger.log(TAG, message + ": user " + session.getUserId() + " (" + session.getUserName() + ")");
    }
}
