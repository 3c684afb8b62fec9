package com.sysadex.sevennujoom.android.track;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the short video publish page: each call hands one click event, "sv_publish#event#click", to AnalyticsTracker.
 */
public class ActionLogger {

    /**
     * Both publish and cancel are filed under this page; only the action differs.
     */
    private static final String PAGE = "sv_publish";

    public static void trackPublishClick() {
        AnalyticsTracker.recordClick(PAGE, "publish");
    }

    public static void trackPublishCancel() {
        AnalyticsTracker.recordClick(PAGE, "cancel");
    }
}
