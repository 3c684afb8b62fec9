/*
 * Builds a recharge and purchase history through the app's own request layer, then checks both
 * history screens. Two orders are created and a shop item is bought with RequestFactory requests
 * loaded by HttpRequestUtil. AppRun.quiet waits between the steps so the requests reach the server
 * one after another. The first order in the server's list is then marked paid, so the recharge
 * history should show one successful row and one processing row. ActivityNavigator opens each
 * history from the balance screen.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RechargeDetaileActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 39: the recharge history lists the orders, paid and waiting, with the month's total; the purchase history the goods bought. */
    @Test
    public void rechargeAndPurchaseHistory() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        // The balance screen only serves as the context for the requests and the navigator; the
        // test never looks at its views.
        Activity app = AppRun.open(BalanceActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), BalanceActivityNew.class));
        HttpRequestUtil.load(RequestFactory.createOrderRequest(app, "1004", 0, "en", "google", "1", "101", "USD"));
        HttpRequestUtil.load(RequestFactory.buyShopItem(app, "14", "2"));
        // Waiting here lets the first order and the purchase be answered before the second order
        // is sent, so the server records the orders in that sequence.
        AppRun.quiet();
        HttpRequestUtil.load(RequestFactory.createOrderRequest(app, "1004", 0, "en", "google", "5", "102", "USD"));
        AppRun.quiet();
        // Only the order at index 0 is paid, so the other one stays unpaid and shows as
        // processing.
        server.markPaid(server.getOrders().get(0).getString("no"));

        ActivityNavigator.openRechargeDetail(app, 1000);
        Activity recharges = AppRun.follow(app);
        // The history loads from the server after the screen opens, so the check is retried until
        // every expected text is present.
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(recharges);
            // Both status strings must appear, one for the paid order and one for the unpaid
            // order.
            assertTrue(texts.toString(), texts.contains("+1000") && texts.contains("5500") && texts.contains("1000")
                    && texts.contains(AppRun.string(R.string.recharge_record_status_success)) && texts.contains(AppRun.string(R.string.recharge_record_status_processing)));
        });

        ActivityNavigator.openPurchaseDetail(app, 180, 0);
        Activity purchases = AppRun.follow(app);
        // the total, then the row: 180 coins for 2 packs
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(purchases);
            // Counting occurrences, not just looking for the text, makes a screen that shows 180
            // only once fail.
            assertTrue(texts.toString(), Collections.frequency(texts, "180") == 2 && texts.contains("2"));
        });
    }
}
