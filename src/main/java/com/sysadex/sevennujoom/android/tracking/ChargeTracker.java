package com.sysadex.sevennujoom.android.tracking;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the first charge pop-up: each call hands one click event, "first_charge#event#click", to AnalyticsTracker.
 */
public class ChargeTracker {

    /**
     * The events of this pop-up are filed under this page name.
     */
    private static final String PAGE = "first_charge";

    public static void trackFirstChargeNormalChannel() {
        AnalyticsTracker.recordClick(PAGE, "normal_channel");
    }
}
