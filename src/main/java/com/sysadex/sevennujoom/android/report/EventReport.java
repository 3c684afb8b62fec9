package com.sysadex.sevennujoom.android.report;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the user center: each call hands one click event, "user_center#event#click", to AnalyticsTracker.
 */
public class EventReport {

    private static final String PAGE = "user_center";

    public static void onBackClick() {
        // Each method records only its own event name, "back" or "menu", under the user center
        // page.
        AnalyticsTracker.recordClick(PAGE, "back");
    }

    public static void onMenuOpened() {
        AnalyticsTracker.recordClick(PAGE, "menu");
    }
}
