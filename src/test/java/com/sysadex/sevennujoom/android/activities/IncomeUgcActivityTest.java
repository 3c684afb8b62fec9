/*
 * Checks the host income screen and its exchange screen against the local seeded server. Logged in
 * as a host, the test reads the diamond count and the month's gift income, then opens the exchange
 * list. It converts one item, then tries one larger than the income left. Each step is checked
 * both on screen and in the server's record for user 1001, so a gap between what the app shows and
 * what the server stored fails the test.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncomeUgcActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 41: a host exchanges gift income for coins, with the diamond bonus; an item beyond the income is refused. */
    @Test
    public void exchangeIncomeForCoins() throws Exception {
        AppRun.boot();
        AppRun.login("layla@example.com", "layla123");
        IncomeUgcActivity incomeScreen = AppRun.open(IncomeUgcActivity.class, new Intent(RuntimeEnvironment.getApplication(), IncomeUgcActivity.class));
        // Waits for the diamond count before reading the income. The income is only bounded, not
        // fixed, because it depends on the month's gifts.
        AppRun.eventually(() -> assertEquals("12", text(incomeScreen, R.id.tv_diamond_num)));
        int income = Integer.parseInt(text(incomeScreen, R.id.tv_income_coin_num));
        // The bounds make the later steps hold: at least 150 so the 100 item fits, and under 1000
        // so the 1000 item is refused.
        assertTrue("the gifts of the month: " + income, income >= 150 && income < 1000);

        incomeScreen.findViewById(R.id.btn_exchange_coin).performClick();
        ExchangeCoinsActivity exchange = (ExchangeCoinsActivity) AppRun.follow(incomeScreen);
        // The exchange screen must show exactly the income read on the first screen.
        AppRun.eventually(() -> assertEquals(String.valueOf(income), text(exchange, R.id.tv_income_coin_num)));
        ListView items = (ListView) exchange.findViewById(R.id.lv_exchange_list);
        AppRun.eventually(() -> {
            List<String> texts = AppRun.texts(items);
            // Each row shows coins with the bonus, then the income cost in brackets; the two
            // spaces are part of the text. So "110  (100)" gives 110 coins for 100 of the income.
            assertTrue(texts.toString(), texts.contains("110  (100)") && texts.contains("1100  (1000)"));
        });

        // 100 of the income for 100 coins and the bonus of 10, which takes 10 of the 12 diamonds
        AppRun.tap(items.getChildAt(0), AppRun.string(R.string.convert_coins));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success text is formatted with 110, the coins given including the bonus.
        AppRun.eventually(() -> assertTrue(AppRun.texts(exchange).toString(), AppRun.texts(exchange).contains(AppRun.string(R.string.exchange_success, 110))));
        // The income drops by the 100 cost, not by the 110 coins given: an income of 150 becomes
        // 50.
        assertEquals(String.valueOf(income - 100), text(exchange, R.id.tv_income_coin_num));
        // Server balance is the seeded 1200 plus the 110 received, so 1310.
        assertEquals(1200 + 110, server.getUser(1001).getIntValue("balance"));
        // 12 diamonds minus the 10 taken for the bonus leaves 2.
        assertEquals(2, server.getUser(1001).getIntValue("diamondsReceived"));

        // 1000 is more than the income left: refused on the device, nothing asked of the server
        AppRun.tap(items.getChildAt(1), AppRun.string(R.string.convert_coins));
        // The refusal shows only as a toast on the device.
        assertEquals(AppRun.string(R.string.exchange_not_enough), ShadowToast.getTextOfLatestToast());
        // Still 1310: the refused item changed no balance.
        assertEquals(1310, server.getUser(1001).getIntValue("balance"));
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws NullPointerException if the id is not in the activity, and ClassCastException if
        // the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
