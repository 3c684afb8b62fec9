/*
 * Holds no state: each static method forwards PAGE and one fixed event name to
 * AnalyticsTracker.recordClick, so callers may use any of them at any time, in any order, any
 * number of times.
 */
package com.sysadex.sevennujoom.android.stats;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;

/**
 * Click statistics of the shop and its pages: each call hands one click event, "shop#event#click", to AnalyticsTracker.
 */
public class ClickStats {

    /**
     * Shared first argument of all ten calls here; changing it moves every event of this class to
     * another page name.
     */
    private static final String PAGE = "shop";

    public static void onShopVipClick() {
        AnalyticsTracker.recordClick(PAGE, "vip");
    }

    public static void onShopGarageClick() {
        AnalyticsTracker.recordClick(PAGE, "garage");
    }

    public static void onShopHeadgearClick() {
        AnalyticsTracker.recordClick(PAGE, "headgear");
    }

    public static void onShopEmojiClick() {
        AnalyticsTracker.recordClick(PAGE, "emoji");
    }

    public static void onShopCardBgClick() {
        AnalyticsTracker.recordClick(PAGE, "card_bg");
    }

    public static void onShopMonthCardClick() {
        AnalyticsTracker.recordClick(PAGE, "month_card");
    }

    /**
     * The two headgear actions use the headgear_ prefix under the same PAGE, with no page constant
     * of their own.
     */
    public static void onHeadgearReplaceClick() {
        AnalyticsTracker.recordClick(PAGE, "headgear_replace");
    }

    public static void onHeadgearBuyClick() {
        AnalyticsTracker.recordClick(PAGE, "headgear_buy");
    }

    /**
     * month_card_buy is a different event name from month_card, so the two clicks are counted
     * apart.
     */
    public static void trackBuyMonthlyCard() {
        AnalyticsTracker.recordClick(PAGE, "month_card_buy");
    }

    public static void trackMonthlyCardSignIn() {
        AnalyticsTracker.recordClick(PAGE, "month_card_sign_in");
    }
}
