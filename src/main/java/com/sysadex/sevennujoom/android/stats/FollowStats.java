package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the follow tab of the home page: each call hands one click event, "follow#event#click", to AnalyticsTracker.
 */
public class FollowStats {

    /**
     * The tab events share names with the home page but fall under "follow", such as
     * "follow#tab_live#click".
     */
    private static final String PAGE = "follow";

    public static void onLiveTabSelected() {
        AnalyticsTracker.recordClick(PAGE, "tab_live");
    }

    public static void onVideoTabSelected() {
        AnalyticsTracker.recordClick(PAGE, "tab_video");
    }

    public static void onChatRoomTabSelected() {
        AnalyticsTracker.recordClick(PAGE, "tab_chat_room");
    }

    public static void onLoginClick() {
        AnalyticsTracker.recordClick(PAGE, "login");
    }
}
