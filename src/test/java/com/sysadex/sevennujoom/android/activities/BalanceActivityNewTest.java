package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityNewTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 32: the balance shows the user's coins, diamonds and recharges, and a paid recharge updates it. */
    @Test
    public void balanceShowsTheServersFigures() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        BalanceActivityNew balance = AppRun.open(BalanceActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), BalanceActivityNew.class));
        AppRun.quiet();
        assertEquals("5000", text(balance, R.id.tv_income_coin_sum));
        assertEquals("20", text(balance, R.id.tv_income_diamond_sum));
        assertEquals("0", text(balance, R.id.tv_history_recharge_num_coin));

        HttpRequestUtil.load(RequestFactory.createOrderRequest(balance, "1004", 0, "en", "google", "1", "101", "USD"));
        AppRun.quiet();
        assertTrue(server.markPaid(server.getOrders().get(0).getString("no")));
        ActivityNavigator.sendRechargeSuccessBroadcast(balance);
        AppRun.eventually(() -> assertEquals("1000", text(balance, R.id.tv_history_recharge_num_coin)));

        balance.findViewById(R.id.tv_income_money_recharge).performClick();
        assertEquals(RechargeChannelActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(BalanceActivityNew activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
