package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the headgear purchase page: each call hands one click event, "headgear_pay#event#click", to AnalyticsTracker.
 */
public class PaymentTracker {

    private static final String PAGE = "headgear_pay";

    public static void onBuyClick() {
        AnalyticsTracker.recordClick(PAGE, "buy");
    }

    public static void onRechargeClick() {
        AnalyticsTracker.recordClick(PAGE, "recharge");
    }

    /**
     * The index is joined without a separator: index 0 records "headgear_pay#item0#click".
     */
    public static void onItemSelected(int index) {
        AnalyticsTracker.recordClick(PAGE, "item" + index);
    }
}
