package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Records the state changes of the global socket connection as "socket" events.
 */
public class SocketEventRecorder {

    private static final String CATEGORY = "socket";

    private static void record(String action) {
        AnalyticsTracker.trackEvent(CATEGORY, action);
    }

    public static void recordConnected(String url) {
        // The url is part of the action, so each url gives its own action text.
        record("connected#" + url);
    }

    public static void recordDisconnected(long errCode, String msg) {
        // The code and message join with '#': a null message becomes "null", and a '#' in the
        // message adds a field.
        record("disconnected#" + errCode + "#" + msg);
    }

    public static void recordBindSuccess() {
        record("bind_success");
    }

    /**
     * The socket service could not reach the socket SDK.
     */
    public static void recordSdkUnavailable() {
        // Recorded as the action "sdk_unavailable" under "socket".
        record("sdk_unavailable");
    }
}
