package com.sysadex.sevennujoom.android.helper;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the way back from the music picker to the capture screen: each call hands one click event, "sv_portal_camera#event#click", to AnalyticsTracker.
 */
public class CameraLauncher {

    /**
     * A page of its own, kept apart from ActionLogger's "sv_portal".
     */
    private static final String PAGE = "sv_portal_camera";

    public static void launchCamera() {
        AnalyticsTracker.recordClick(PAGE, "back_to_camera");
    }
}
