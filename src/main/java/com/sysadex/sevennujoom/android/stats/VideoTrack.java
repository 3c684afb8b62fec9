package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the short video page: each call hands one click event, "short_video#event#click", to AnalyticsTracker.
 */
public class VideoTrack {

    /**
     * Every event sent from here is filed under this page; changing it moves them to another page
     * in the statistics.
     */
    private static final String PAGE = "short_video";

    public static void trackRecommendShow() {
        AnalyticsTracker.recordClick(PAGE, "recommend_show");
    }

    public static void trackRecommendHide() {
        AnalyticsTracker.recordClick(PAGE, "recommend_hide");
    }
}
