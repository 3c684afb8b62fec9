package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the audio chat room menu: each call hands one click event, "chat_room#event#click", to AnalyticsTracker.
 */
public class XDStat {

    /**
     * Every chat room menu event shares this page; only the action name tells the four buttons
     * apart.
     */
    private static final String PAGE = "chat_room";

    public static void onChatManageClick() {
        AnalyticsTracker.recordClick(PAGE, "manage");
    }

    public static void onChatReportClick() {
        AnalyticsTracker.recordClick(PAGE, "report");
    }

    public static void onChatVoiceClick() {
        AnalyticsTracker.recordClick(PAGE, "voice");
    }

    public static void onChatCloseClick() {
        AnalyticsTracker.recordClick(PAGE, "close");
    }
}
