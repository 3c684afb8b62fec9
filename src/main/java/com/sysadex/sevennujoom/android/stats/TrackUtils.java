package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the message center: each call hands one click event, "message_center#event#click", to AnalyticsTracker.
 */
public class TrackUtils {

    /**
     * "back" here, and on other pages, is told apart only by this page.
     */
    private static final String PAGE = "message_center";

    public static void trackBackClick() {
        AnalyticsTracker.recordClick(PAGE, "back");
    }

    public static void trackSystemTab() {
        AnalyticsTracker.recordClick(PAGE, "tab_system");
    }

    /**
     * Records "message_center#tab_you#click".
     */
    public static void trackYouTab() {
        AnalyticsTracker.recordClick(PAGE, "tab_you");
    }
}
