/*
 * Holds no state: each static method takes no arguments and forwards PAGE with its own fixed event
 * name to AnalyticsTracker.recordClick, one call per user action, with no order of calls required.
 */
package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the home page: each call hands one click event, "home#event#click", to AnalyticsTracker.
 */
public class StatsHelper {

    /**
     * First argument of all twelve calls; it is private, so each statistics class names its own
     * page.
     */
    private static final String PAGE = "home";

    /**
     * resume goes through recordClick like the taps below, so it is recorded as a click event as
     * well.
     */
    public static void onHomeResume() {
        AnalyticsTracker.recordClick(PAGE, "resume");
    }

    /**
     * The tab_ prefix is shared by the five tab events (live, audio, discover, mine, take); a new
     * tab name should keep it to match them.
     */
    public static void onLiveTabClick() {
        AnalyticsTracker.recordClick(PAGE, "tab_live");
    }

    public static void onAudioTabClick() {
        AnalyticsTracker.recordClick(PAGE, "tab_audio");
    }

    public static void onDiscoverTabClick() {
        AnalyticsTracker.recordClick(PAGE, "tab_discover");
    }

    public static void onMineTabClick() {
        AnalyticsTracker.recordClick(PAGE, "tab_mine");
    }

    public static void onTakeTabClick() {
        AnalyticsTracker.recordClick(PAGE, "tab_take");
    }

    public static void onStartLiveClick() {
        AnalyticsTracker.recordClick(PAGE, "start_live");
    }

    public static void onRecordVideoClick() {
        AnalyticsTracker.recordClick(PAGE, "record_video");
    }

    public static void onMyChatRoomClick() {
        AnalyticsTracker.recordClick(PAGE, "my_chat_room");
    }

    public static void onSearchClick() {
        AnalyticsTracker.recordClick(PAGE, "search");
    }

    public static void onMessageClick() {
        AnalyticsTracker.recordClick(PAGE, "message");
    }

    public static void trackPersonalClick() {
        AnalyticsTracker.recordClick(PAGE, "personal");
    }
}
