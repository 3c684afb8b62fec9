package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the link (co-host) controls: each call hands one click event, "link#event#click", to AnalyticsTracker.
 */
public class ChargeTracker {

    /**
     * LiveDialogs uses the same page "link", so event names of the two classes must stay distinct.
     */
    private static final String PAGE = "link";

    public static void onGuestCloseClick() {
        AnalyticsTracker.recordClick(PAGE, "guest_close");
    }

    public static void onRollBackClick() {
        AnalyticsTracker.recordClick(PAGE, "roll_back");
    }

    public static void onSwitchTypeClick() {
        AnalyticsTracker.recordClick(PAGE, "switch_type");
    }
}
