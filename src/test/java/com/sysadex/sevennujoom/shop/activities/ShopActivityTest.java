/*
 * Drives the shop's headgear and card-background screens through the app against a test server
 * that is started once from the seed file and shared by the whole class, then reads user records
 * straight from that server to check each purchase. The helpers carry each step. open enters the
 * shop and one of its entries, choose opens an item's payment screen, and back hands the payment
 * result to the list so it reloads. Each click that sends a request is followed by AppRun.quiet
 * before the server or the screen is read, so the check comes after the request.
 */
package com.sysadex.sevennujoom.shop.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.MyVipActivity;
import com.sysadex.sevennujoom.android.activities.PaymentActivity;
import com.sysadex.sevennujoom.android.activities.RechargeChannelActivity;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    /**
     * All tests of the class share this server and read it directly to check balances and owned
     * goods.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 43: headgear bought with coins and auto-renewal on, then off; a card background bought and worn; VIP-only goods and too few coins refused. */
    @Test
    public void headgearAndCardBackground() throws Exception {
        AppRun.boot();
        // User 1005 is refused both items, so its balance must still be 50 afterwards.
        AppRun.login("karim@example.com", "karim123");
        Activity headgears = open(R.id.rl_shop_headgear);
        Activity payment = choose(headgears, "Crown");
        assertEquals(AppRun.string(R.string.payment_recharge), text(payment, R.id.btn_buy));
        // the crown is for VIPs only: the VIP screen; a card background needs more coins: the recharge
        payment.findViewById(R.id.btn_buy).performClick();
        assertTrue(AppRun.follow(payment) instanceof MyVipActivity);
        Activity cards = open(R.id.rl_shop_card_bg);
        // Taps the view labelled with the Buy string on the card list, which opens that card's
        // payment screen.
        AppRun.tap(cards.getWindow().getDecorView(), AppRun.string(R.string.Buy));
        payment = AppRun.follow(cards);
        payment.findViewById(R.id.btn_buy).performClick();
        assertTrue(AppRun.follow(payment) instanceof RechargeChannelActivity);
        // Neither refused attempt charged anything, so user 1005 still has 50.
        assertEquals(50, server.getUser(1005).getIntValue("balance"));

        AppRun.login("demo@example.com", "demo1234");
        headgears = open(R.id.rl_shop_headgear);
        payment = choose(headgears, "Crown");
        // Auto-renewal is turned on before buying, so the headgear is stored with autoPay 1.
        payment.findViewById(R.id.ll_auto).performClick();
        payment.findViewById(R.id.btn_buy).performClick();
        AppRun.quiet();
        JSONObject demo = server.getUser(1004);
        // The crown costs 250, which leaves user 1004 with 5000 - 250 = 4750.
        assertEquals(5000 - 250, demo.getIntValue("balance"));
        assertEquals(1, demo.getJSONArray("headgears").getJSONObject(0).getIntValue("autoPay"));
        // The payment screen must have finished with RESULT_PURCHASED. The result then reaches the
        // headgear list, which reloads with the owned crown.
        back(headgears, payment, PaymentActivity.RESULT_PURCHASED);

        // bought with auto-renewal: the payment screen offers to cancel it
        payment = choose(headgears, "Crown");
        assertEquals(AppRun.string(R.string.cancel_auto_pay), text(payment, R.id.tv_auto));
        payment.findViewById(R.id.ll_auto).performClick();
        // Confirms the cancel dialog with its yes button. The cancel request then sets autoPay
        // back to 0, and the label returns to the auto-renew string.
        AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AppRun.string(R.string.sv_cancle_yes));
        AppRun.quiet();
        assertEquals(0, server.getUser(1004).getJSONArray("headgears").getJSONObject(0).getIntValue("autoPay"));
        assertEquals(AppRun.string(R.string.auto_renew), text(payment, R.id.tv_auto));

        cards = open(R.id.rl_shop_card_bg);
        List<String> texts = AppRun.texts(cards);
        // The list's texts are the failure message, so a missing card or price shows what the
        // screen did list.
        assertTrue(texts.toString(), texts.contains("Golden card") && texts.contains("400 coins"));
        AppRun.tap(cards.getWindow().getDecorView(), AppRun.string(R.string.Buy));
        payment = AppRun.follow(cards);
        AppRun.quiet();
        payment.findViewById(R.id.btn_buy).performClick();
        AppRun.quiet();
        // The card's 400 adds to the crown's 250: 5000 - 250 - 400 = 4350.
        assertEquals(5000 - 250 - 400, server.getUser(1004).getIntValue("balance"));
        back(cards, payment, PaymentActivity.RESULT_PURCHASED);
        // After the list reloads, Use wears the bought card. The screen then shows In use, and the
        // server sets isUse to 1 on the user's first card background.
        AppRun.tap(cards.getWindow().getDecorView(), "Use");
        AppRun.quiet();
        assertTrue(AppRun.texts(cards).contains("In use"));
        assertEquals(1, server.getUser(1004).getJSONArray("cardbgs").getJSONObject(0).getIntValue("isUse"));
    }

    /** The shop, and the screen of one of its entries, once loaded. */
    private static Activity open(int entry) throws Exception {
        // Each call opens a new shop screen instead of reusing an earlier one.
        ShopActivity shop = AppRun.open(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class));
        shop.findViewById(entry).performClick();
        Activity screen = AppRun.follow(shop);
        AppRun.quiet();
        return screen;
    }

    /**
     * Taps the item whose text is name in the list and returns the payment screen it starts, once
     * that screen has loaded.
     */
    private static Activity choose(Activity list, String name) throws Exception {
        AppRun.tap(list.getWindow().getDecorView(), name);
        Activity payment = AppRun.follow(list);
        AppRun.quiet();
        return payment;
    }

    /** The payment screen closes with its result, which goes back to the list that opened it; once the list has reloaded. */
    private static void back(Activity list, Activity payment, int result) throws Exception {
        assertTrue(payment.isFinishing());
        assertEquals(result, shadowOf(payment).getResultCode());
        // Robolectric does not hand the result back by itself. receiveResult finds the request
        // through the intent the list started, which is the payment screen's own intent, and
        // delivers result with no data.
        shadowOf(list).receiveResult(payment.getIntent(), result, null);
        AppRun.quiet();
    }

    /**
     * Reads a TextView's current text. The view with this id must exist and be a TextView, or the
     * call throws.
     */
    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
