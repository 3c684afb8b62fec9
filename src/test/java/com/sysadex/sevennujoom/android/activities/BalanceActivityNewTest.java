/*
 * Tests the balance screen against a local server that both tests share. The first test boots,
 * logs in and opens the screen, then waits with quiet until the replies are shown. It then places
 * and pays an order and sends the recharge broadcast, and waits for the recharge figure to change.
 * The second test drives the screen through a pause and resume while a logout happens elsewhere,
 * and checks where the app goes next.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // boot waits for the bootstrap reply, or for the auto-login of a saved account, before the
        // login request is sent.
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        BalanceActivityNew balance = AppRun.open(BalanceActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), BalanceActivityNew.class));
        // quiet returns only once no HTTP or parsing task is under way and the main looper is
        // idle, so the fields hold the server's figures.
        AppRun.quiet();
        assertEquals("5000", text(balance, R.id.tv_income_coin_sum));
        assertEquals("20", text(balance, R.id.tv_income_diamond_sum));
        assertEquals("0", text(balance, R.id.tv_history_recharge_num_coin));

        // The order goes through the app's own request path, and quiet makes sure the server has
        // it before getOrders is read.
        HttpRequestUtil.load(RequestFactory.createOrderRequest(balance, "1004", 0, "en", "google", "1", "101", "USD"));
        AppRun.quiet();
        // get(0) relies on this being the first order since the server started. Asserting
        // markPaid's result makes a missing order fail here, not at the later wait.
        assertTrue(server.markPaid(server.getOrders().get(0).getString("no")));
        // Marking the order paid on the server changes nothing on the screen; this broadcast is
        // what makes the screen update.
        ActivityNavigator.sendRechargeSuccessBroadcast(balance);
        // The update is asynchronous, so the check is retried with 20 ms looper steps until it
        // passes or the tries run out.
        AppRun.eventually(() -> assertEquals("1000", text(balance, R.id.tv_history_recharge_num_coin)));

        balance.findViewById(R.id.tv_income_money_recharge).performClick();
        // The click only starts the activity, so the test reads the started intent instead of
        // opening the activity.
        assertEquals(RechargeChannelActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 32: the balance screen, found logged out (the account left from its drawer's settings), goes home with home selected; the drawer's Balance then works again. */
    @Test
    public void loggedOutBalanceGoesHomeAndItsEntryWorksAgain() throws Exception {
        AppRun.login("demo@example.com", "demo1234");
        MainActivity2 home = AppRun.home();
        assertEquals(BalanceActivityNew.class.getName(), MainActivity2Test.open(home, AppRun.string(R.string.Balance_my)));
        // Built through a controller, not with AppRun.open, so that the test can pause and resume
        // it.
        ActivityController<BalanceActivityNew> balance = Robolectric.buildActivity(BalanceActivityNew.class, new Intent(home, BalanceActivityNew.class)).setup();
        balance.pause();
        AppRun.open(SettingActivity2.class, new Intent(home, SettingActivity2.class)).findViewById(R.id.ll_set_logout).performClick();
        // The logout happened while the screen was paused, so the behaviour checked here comes
        // from the resume.
        balance.resume();
        Intent next = shadowOf(home).getNextStartedActivity();
        // A null intent means nothing was started; the "gone home" message then shows null as the
        // class.
        assertEquals("gone home", MainActivity2.class.getName(), next == null ? null : next.getComponent().getClassName());
        // After the logout the same drawer entry leads to login instead of the balance screen.
        assertEquals(LoginActivity.class.getName(), MainActivity2Test.open(home, AppRun.string(R.string.Balance_my)));
    }

    private static String text(BalanceActivityNew activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
