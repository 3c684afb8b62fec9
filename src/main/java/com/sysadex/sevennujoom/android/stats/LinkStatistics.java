package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the link invitation list: each call hands one click event, "link_invite#event#click", to AnalyticsTracker.
 */
public class LinkStatistics {

    /**
     * reportInviteClick, for example, records "link_invite#invite#click".
     */
    private static final String PAGE = "link_invite";

    public static void reportUserClick() {
        AnalyticsTracker.recordClick(PAGE, "user");
    }

    public static void reportInviteClick() {
        AnalyticsTracker.recordClick(PAGE, "invite");
    }
}
