package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the live room guide: each call hands one click event, "live_guide#event#click", to AnalyticsTracker.
 */
public class GuideTracker {

    private static final String PAGE = "live_guide";

    /**
     * Records "live_guide#guide#click".
     */
    public static void trackGuideClick() {
        AnalyticsTracker.recordClick(PAGE, "guide");
    }
}
