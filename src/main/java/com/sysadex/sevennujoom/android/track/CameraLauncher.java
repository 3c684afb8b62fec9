package com.sysadex.sevennujoom.android.track;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the shares of the short video publish page: each call hands one click event, "sv_publish_share#event#click", to AnalyticsTracker.
 */
public class CameraLauncher {

    /**
     * Each share target is an action under this page; a new target needs a new action name here.
     */
    private static final String PAGE = "sv_publish_share";

    public static void trackFacebookShare() {
        AnalyticsTracker.recordClick(PAGE, "facebook");
    }

    public static void trackTwitterShare() {
        AnalyticsTracker.recordClick(PAGE, "twitter");
    }
}
