package com.sysadex.sevennujoom.android.stats.core;

import android.content.Context;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.push.PushReporter;

/**
 * App start, push and session statistics of the home page. Events go to AnalyticsTracker under the
 * category "app"; an opened push is also reported to the server through PushReporter.
 */
public class StatsAgent {

    private static final String CATEGORY = "app";

    /**
     * Time of init in milliseconds, 0 while no session runs.
     */
    private static long sessionStart;

    private static void record(String action) {
        AnalyticsTracker.trackEvent(CATEGORY, action);
    }

    /**
     * Starts a session; release ends it.
     */
    public static synchronized void init(Context context) {
        // A second init without release restarts the clock, and the time since the first init is
        // lost.
        sessionStart = System.currentTimeMillis();
    }

    /**
     * The event itself carries the device, system, language and country (see BaseEvent).
     */
    public static void reportDevice(Context context) {
        record("device");
    }

    /**
     * An app open, with the source that opened it when there is one.
     */
    public static void reportOpen(Context context, String source) {
        // An empty source counts as none; otherwise the source is appended, e.g. source "x" gives
        // "open#x".
        record(source == null || source.length() == 0 ? "open" : "open#" + source);
    }

    /**
     * A push message with the given id reached the app; type 1 is a receipt, 2 an opened message.
     * Messages without an id are not reported.
     */
    public static void reportPush(Context context, String messageId, int type) {
        if (messageId == null || messageId.length() == 0) {
            return;
        }
        record("push#" + type + "#" + messageId);
        // Every type reaches PushReporter too, after the analytics event has been recorded.
        PushReporter.reportPushInfo(context, messageId, type);
    }

    /**
     * Ends the session: records its length in seconds and sends the pending events.
     */
    public static synchronized void release(Context context) {
        // Only a running session is recorded, so a release without init, or a second release,
        // records no session.
        if (sessionStart > 0) {
            // Milliseconds are cut down to whole seconds: 90500 ms gives "session#90".
            record("session#" + (System.currentTimeMillis() - sessionStart) / 1000);
            sessionStart = 0;
        }
        // Runs even when no session ran, so release always sends what is pending.
        AnalyticsTracker.flush();
    }
}
