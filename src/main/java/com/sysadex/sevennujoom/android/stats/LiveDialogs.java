package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the link dialogs of the host: each call hands one click event, "link#event#click", to AnalyticsTracker.
 */
public class LiveDialogs {

    /**
     * Shared with ChargeTracker, so a new event name here must not match one there.
     */
    private static final String PAGE = "link";

    public static void onApplyItemClick() {
        AnalyticsTracker.recordClick(PAGE, "apply_item");
    }

    public static void onAgreeApply() {
        AnalyticsTracker.recordClick(PAGE, "apply_agree");
    }

    public static void onRefuseApply() {
        AnalyticsTracker.recordClick(PAGE, "apply_refuse");
    }

    public static void onHostCloseClick() {
        AnalyticsTracker.recordClick(PAGE, "host_close");
    }

    public static void onEndLinkConfirm() {
        AnalyticsTracker.recordClick(PAGE, "end_confirm");
    }
}
