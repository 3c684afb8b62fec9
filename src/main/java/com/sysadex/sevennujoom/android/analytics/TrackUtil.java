package com.sysadex.sevennujoom.android.analytics;

import com.sysadex.sevennujoom.android.jsonbean.BaseEvent;

/**
 * Records an action under a category, for example trackEvent("income", "exchangeCoins").
 */
public class TrackUtil {

    public static void trackEvent(String category, String action) {
        BaseEvent event = new BaseEvent(action);
        event.setCategory(category);
        AnalyticsTracker.recordEvent(event);
    }
}
