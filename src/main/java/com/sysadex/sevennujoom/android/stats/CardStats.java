package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the card background purchase page: each call hands one click event, "card_bg_pay#event#click", to AnalyticsTracker.
 */
public class CardStats {

    private static final String PAGE = "card_bg_pay";

    public static void onBack() {
        AnalyticsTracker.recordClick(PAGE, "back");
    }

    public static void onBuyClick() {
        AnalyticsTracker.recordClick(PAGE, "buy");
    }

    public static void onRechargeClick() {
        AnalyticsTracker.recordClick(PAGE, "recharge");
    }

    /**
     * The index is joined without a separator: index 3 records "card_bg_pay#item3#click".
     */
    public static void onItemSelected(int index) {
        AnalyticsTracker.recordClick(PAGE, "item" + index);
    }
}
