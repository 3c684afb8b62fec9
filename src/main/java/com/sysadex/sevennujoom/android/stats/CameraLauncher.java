package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the ways into the short video camera: each call hands one click event, "sv_camera#event#click", to AnalyticsTracker.
 */
public class CameraLauncher {

    /**
     * trackLocalVideoClick, for example, records "sv_camera#local_video#click".
     */
    private static final String PAGE = "sv_camera";

    public static void trackCameraClick() {
        AnalyticsTracker.recordClick(PAGE, "camera");
    }

    public static void trackMusicClick() {
        AnalyticsTracker.recordClick(PAGE, "music");
    }

    public static void trackLocalVideoClick() {
        AnalyticsTracker.recordClick(PAGE, "local_video");
    }
}
