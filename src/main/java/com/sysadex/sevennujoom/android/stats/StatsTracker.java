package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the guild chat room menu and of the user center tab: each call hands one
 * click event to AnalyticsTracker.
 */
public class StatsTracker {

    /**
     * The events of the chat room menu all fall under this page.
     */
    private static final String CHAT_ROOM = "guild_chat_room";

    /**
     * The user center tab events use this second page, so "tab_video" here is apart from
     * "follow#tab_video#click".
     */
    private static final String USER_CENTER = "user_center";

    public static void trackChatManageClick() {
        AnalyticsTracker.recordClick(CHAT_ROOM, "manage");
    }

    public static void trackVoiceClick() {
        AnalyticsTracker.recordClick(CHAT_ROOM, "voice");
    }

    public static void trackReportClick() {
        AnalyticsTracker.recordClick(CHAT_ROOM, "report");
    }

    public static void trackCloseClick() {
        AnalyticsTracker.recordClick(CHAT_ROOM, "close");
    }

    public static void onSettingsClick() {
        AnalyticsTracker.recordClick(USER_CENTER, "settings");
    }

    public static void onVideoTabClick() {
        AnalyticsTracker.recordClick(USER_CENTER, "tab_video");
    }

    /**
     * Records "user_center#tab_like#click".
     */
    public static void onLikeTabClick() {
        AnalyticsTracker.recordClick(USER_CENTER, "tab_like");
    }
}
