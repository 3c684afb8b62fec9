package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the short video capture screen: each call hands one click event, "sv_capture#event#click", to AnalyticsTracker.
 */
public class ActionLogger {

    /**
     * logPut, for example, records "sv_capture#put#click".
     */
    private static final String PAGE = "sv_capture";

    public static void logPut() {
        AnalyticsTracker.recordClick(PAGE, "put");
    }

    public static void logExit() {
        AnalyticsTracker.recordClick(PAGE, "exit");
    }

    /**
     * Recorded as the event "take_record" under the same page.
     */
    public static void onTakeRecordClick() {
        AnalyticsTracker.recordClick(PAGE, "take_record");
    }
}
