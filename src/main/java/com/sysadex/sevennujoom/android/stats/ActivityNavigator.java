package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the pages left with their back button: each call hands one click event, "page#event#click", to AnalyticsTracker.
 */
public class ActivityNavigator {

    /**
     * Shared by every page with a back button, so "page#back#click" does not tell which page was
     * left.
     */
    private static final String PAGE = "page";

    public static void onPageBack() {
        AnalyticsTracker.recordClick(PAGE, "back");
    }
}
