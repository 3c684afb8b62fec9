/*
 * Drives the recharge flow in Robolectric against a StandInServer seeded from a JSON file. The
 * server starts once for the class and stops after it. The single test boots the app, logs in,
 * opens the channel grid and picks up each screen a click starts with AppRun.follow. It checks the
 * grid's channel order. It checks that a channel tied to countries goes through
 * RechargeCountryActivity before the item list, while a channel without a country opens the items
 * directly. It also checks that the coupon screen's "not use" button ends with RESULT_OK and a
 * result saying no coupon is used.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.ChargeChannelItem;
import com.sysadex.sevennujoom.android.recharge.CouponManager;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RechargeChannelActivityTest {

    /**
     * Shared by the static hooks, so every test in the class talks to the same server; it is set
     * only once startServer has run.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed file decides which channels, countries and items exist, so the expected strings
        // in the test depend on it.
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 33: the channels come from the recharge table; a country's channel asks for the country, whose items open; the coupon screen. */
    @Test
    public void channelThenCountryThenItems() throws Exception {
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        RechargeChannelActivity channels = AppRun.open(RechargeChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeChannelActivity.class));
        GridView grid = (GridView) channels.findViewById(R.id.gv_recharge);
        // "Other" channels first, then one of each country channel, in the order of the app's channel list
        String[] expected = {"paypal", "paymentWall", "google", "fortumo", "cashu", "onecard"};
        // The adapter fills only after the server answers, so the count is polled; reading items
        // before the count matches would index past the end.
        AppRun.eventually(() -> assertEquals(expected.length, grid.getAdapter().getCount()));
        for (int i = 0; i < expected.length; i++) {
            // Each position is compared with the entry at the same index, so both membership and
            // order are checked.
            assertEquals(expected[i], ((ChargeChannelItem) grid.getAdapter().getItem(i)).getChannelSp());
        }

        // google is paid in a country: the country list names those that have it
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.ll_recharge_mobile_pay).performClick();
        // The click on position 2 (google) started a screen from the channel list; follow returns
        // that started activity.
        Activity countries = AppRun.follow(channels);
        // String.valueOf gives the wrong activity's name as the failure message, and also copes
        // with null.
        assertTrue(String.valueOf(countries), countries instanceof RechargeCountryActivity);
        List<String> texts = AppRun.texts(countries);
        assertTrue(texts.toString(), texts.contains("US") && texts.contains("SA"));
        // The country is chosen by its visible text, as a person would tap it.
        AppRun.tap(countries.getWindow().getDecorView(), "SA");
        Activity items = AppRun.follow(countries);
        assertTrue(String.valueOf(items), items instanceof RechargeSeleterActivity);
        texts = AppRun.texts(items);
        // 1200 must be present and 5500 absent, so the SA google items differ from the paypal
        // items checked below, which include 5500.
        assertTrue(texts.toString(), texts.contains("1200") && !texts.contains("5500"));

        // paypal of "other" opens its items at once
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_recharge_mobile_pay).performClick();
        // Following the channel list again gives the screen started by this second click, the
        // paypal one at position 0.
        items = AppRun.follow(channels);
        texts = AppRun.texts(items);
        assertTrue(texts.toString(), items instanceof RechargeSeleterActivity && texts.contains("5500"));

        // the coupon screen: no coupons, "not use" gives back no ticket
        CouponActivity.start(channels);
        CouponActivity coupon = (CouponActivity) AppRun.follow(channels);
        // AppRun.string formats coupon_list_view_tip with 0, the hint expected for an account that
        // has no coupons.
        assertTrue(AppRun.texts(coupon).toString(), AppRun.texts(coupon).contains(AppRun.string(R.string.coupon_list_view_tip, 0)));
        coupon.findViewById(R.id.btn_not_use_coupon).performClick();
        assertTrue(coupon.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(coupon).getResultCode());
        // The default 0 differs from the expected -1, so a missing extra fails instead of passing.
        assertEquals(-1, shadowOf(coupon).getResultIntent().getIntExtra(CouponManager.EXTRA_TICKET_ID, 0));
        // The default true makes a missing extra fail; only an explicit false passes.
        assertFalse(shadowOf(coupon).getResultIntent().getBooleanExtra(CouponManager.EXTRA_USE_COUPON, true));
    }
}
