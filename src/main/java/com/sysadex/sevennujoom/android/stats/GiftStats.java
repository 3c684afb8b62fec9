package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the face (gift) purchase page: each call hands one click event, "face_pay#event#click", to AnalyticsTracker.
 */
public class GiftStats {

    private static final String PAGE = "face_pay";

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
     * The index is joined without a separator: index 2 records "face_pay#item2#click".
     */
    public static void onItemSelected(int index) {
        AnalyticsTracker.recordClick(PAGE, "item" + index);
    }
}
