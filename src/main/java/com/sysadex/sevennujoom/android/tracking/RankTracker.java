package com.sysadex.sevennujoom.android.tracking;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the rank tabs: each call hands one click event, "rank#event#click", to AnalyticsTracker.
 */
public class RankTracker {

    /**
     * All four rank tabs share this page; the action names tell the daily and weekly tabs apart.
     */
    private static final String PAGE = "rank";

    public static void trackDailyFirstCategory() {
        AnalyticsTracker.recordClick(PAGE, "daily_first");
    }

    public static void trackDailySecondCategory() {
        AnalyticsTracker.recordClick(PAGE, "daily_second");
    }

    public static void trackWeeklyFirstCategory() {
        AnalyticsTracker.recordClick(PAGE, "weekly_first");
    }

    public static void trackWeeklySecondCategory() {
        AnalyticsTracker.recordClick(PAGE, "weekly_second");
    }
}
