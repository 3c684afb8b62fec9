package com.sysadex.sevennujoom.optimize.event.home;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Clicks of the tabbed home, recorded as click events ("home#<button>#click").
 */
public class HomeClickEvent {

    /**
     * Every home click shares this page name, so changing it renames them all.
     */
    static final String PAGE = "home";

    /**
     * The "take" button (start a live, record a video or open my chat room).
     */
    public void onTakeClick() {
        AnalyticsTracker.recordClick(PAGE, "take");
    }
}
