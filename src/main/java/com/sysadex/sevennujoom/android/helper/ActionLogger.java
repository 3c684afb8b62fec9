package com.sysadex.sevennujoom.android.helper;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the short video music picker: each call hands one click event, "sv_portal#event#click", to AnalyticsTracker.
 */
public class ActionLogger {

    /**
     * The page part of every event sent from here; changing it moves all of these clicks to
     * another page in the statistics.
     */
    private static final String PAGE = "sv_portal";

    public static void logPortalBack() {
        AnalyticsTracker.recordClick(PAGE, "back");
    }

    public static void logSearchOpen() {
        AnalyticsTracker.recordClick(PAGE, "search_open");
    }
}
