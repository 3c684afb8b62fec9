package com.sysadex.sevennujoom.android.stats.live;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the audio rooms home tab: each call hands one click event, "audio_home#event#click", to AnalyticsTracker.
 */
public class LiveStatsLogger {

    /**
     * Every event of this tab shares this page; the action names tell the buttons and sub-tabs
     * apart.
     */
    private static final String PAGE = "audio_home";

    public static void onSearchClick() {
        AnalyticsTracker.recordClick(PAGE, "search");
    }

    public static void onMessageClick() {
        AnalyticsTracker.recordClick(PAGE, "message");
    }

    public static void onRoomTabSelect() {
        AnalyticsTracker.recordClick(PAGE, "tab_room");
    }

    public static void onRelatedTabSelect() {
        AnalyticsTracker.recordClick(PAGE, "tab_related");
    }
}
