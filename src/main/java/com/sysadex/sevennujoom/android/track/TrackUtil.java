package com.sysadex.sevennujoom.android.track;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Called when the home page goes away.
 */
public class TrackUtil {

    /**
     * Empties the pending event buffer by sending what it holds, so no event is lost with the
     * page.
     */
    public static void clear() {
        // The same flush as StatsAgent.release, but no session event is recorded first.
        AnalyticsTracker.flush();
    }
}
