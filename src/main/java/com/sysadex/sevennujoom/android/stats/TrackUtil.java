package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Free-form events: track gives a click on a page, trackEvent an action under a category; both go
 * to AnalyticsTracker.
 */
public class TrackUtil {

    /**
     * Records "page#event#click", for example track("main", "startlive").
     */
    public static void track(String page, String event) {
        // The page and event are passed on unchanged; a '#' in either adds a field to the recorded
        // text.
        AnalyticsTracker.recordClick(page, event);
    }

    /**
     * Records the action under the given category.
     */
    public static void trackEvent(String category, String action) {
        // The category and action are passed on unchanged.
        AnalyticsTracker.trackEvent(category, action);
    }
}
