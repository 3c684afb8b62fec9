package com.sysadex.sevennujoom.android.chest;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.jsonbean.BaseEvent;

/**
 * Records what happens to faceu gifts (sent, sent as a combo, refused by the host's client, failed
 * to load) as app events under the "faceu" category.
 */
public class FaceuGiftLoader {

    private static final String CATEGORY = "faceu";

    public static void logFaceuGift(int giftId) {
        record("faceu_gift#" + giftId);
    }

    public static void logFaceuCombo(int giftId) {
        record("faceu_combo#" + giftId);
    }

    /**
     * The host's client is too old to show faceu gifts.
     */
    public static void logFaceuOldVersion(int hostId) {
        record("faceu_old_version#" + hostId);
    }

    /**
     * The host broadcasts from the web and cannot show faceu gifts.
     */
    public static void logFaceuWebFailure(int hostId) {
        record("faceu_web_host#" + hostId);
    }

    /**
     * A faceu resource could not be downloaded or unpacked.
     */
    public static void logFaceuFailed(String userId, int faceuId, int reason) {
        // A null userId is written as "null" by the string concatenation.
        record("faceu_failed#" + userId + "#" + faceuId + "#" + reason);
    }

    /**
     * Every event goes under the "faceu" category. The details are joined into the action with
     * '#', as in "faceu_failed#<userId>#12#3".
     */
    private static void record(String action) {
        BaseEvent event = new BaseEvent(action);
        event.setCategory(CATEGORY);
        AnalyticsTracker.recordEvent(event);
    }
}
