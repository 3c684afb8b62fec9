package com.sysadex.sevennujoom.shop.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.login.LoginStateManager;
import com.sysadex.sevennujoom.server.StandInServer;
import com.sysadex.socket.GlobalSocketListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** In a sandbox of its own, as the socket test: the global socket is bound once per process. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sysadex.socket")
public class MonthlyCardActivityTest {

    /**
     * One server for the class, so balances carry over from step to step.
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

    /** Job 44: the month card: too few coins refused; bought; the socket reminds of the day's sign-in (600008); signed in once a day. */
    @Test
    public void buyThenSignIn() throws Exception {
        AppRun.bindSocketService();
        // The socket is bound and the app booted before the first login.
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        Activity card = open();
        // 600 is the card's price as shown on the screen.
        assertTrue(AppRun.texts(card).contains("600"));
        card.findViewById(R.id.tv_buy).performClick();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(AppRun.string(R.string.balance_not_enough)));
        // The refusal leaves Karim's 50 coins untouched.
        assertEquals(50, server.getUser(1005).getIntValue("balance"));

        // Logging in again switches the user, and the card screen is reopened for the new user.
        AppRun.login("demo@example.com", "demo1234");
        card = open();
        card.findViewById(R.id.tv_buy).performClick();
        AppRun.quiet();
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(AppRun.string(R.string.monthly_card_buy_success)));
        assertEquals(5000 - 600, server.getUser(1004).getIntValue("balance"));

        // the shop binds the global socket: the server reminds the new holder to sign in
        assertFalse(LoginStateManager.getInstance().isNeedRefresh());
        AppRun.open(ShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class));
        // Waits for both the bound login key and the flag, since the push can only come after the
        // binding.
        AppRun.waitFor("the sign-in reminder", () -> GlobalSocketListener.getInstance().getHasBindLoginKey() && LoginStateManager.getInstance().isNeedRefresh());
        assertTrue(LoginStateManager.getInstance().isNeedRefresh());

        card.findViewById(R.id.tv_sign_in).performClick();
        AppRun.quiet();
        JSONObject demo = server.getUser(1004);
        // 5000 - 600 + 30 = 4430 once the sign-in reward is added.
        assertEquals(5000 - 600 + 30, demo.getIntValue("balance"));
        assertEquals(1, demo.getIntValue("monthCardReceived"));
        // The button turns unclickable on the same screen after signing in.
        assertFalse("signed today", card.findViewById(R.id.tv_sign_in).isClickable());
        // A screen opened afresh reads the server's state and keeps sign-in off.
        assertFalse(open().findViewById(R.id.tv_sign_in).isClickable());
    }

    /**
     * Opens the card screen and waits with quiet so its requests are answered before the caller
     * reads or clicks it.
     */
    private static Activity open() throws Exception {
        Activity card = AppRun.open(MonthlyCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), MonthlyCardActivity.class));
        AppRun.quiet();
        return card;
    }
}
