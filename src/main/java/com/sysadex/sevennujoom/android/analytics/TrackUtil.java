package com.sysadex.sevennujoom.android.analytics;

/**
 * Records an action under a category, for example trackEvent("income", "exchangeCoins").
 */
public class TrackUtil {

    public static void trackEvent(String category, String action) {
        // Hands the pair straight on to AnalyticsTracker; nothing is checked or changed here.
        AnalyticsTracker.trackEvent(category, action);
    }
}
