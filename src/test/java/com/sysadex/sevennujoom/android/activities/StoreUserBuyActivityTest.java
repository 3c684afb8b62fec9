/*
 * Drives the store's buy screen for one car, which the shared helper opens through the navigator
 * from the balance screen after loading the store's goods. The first test logs in as user 1005,
 * whose 50 coins cover none of the three prices, and checks that confirming leads to recharge
 * without charging anything. It then switches to user 1004 and buys the 1400 option, checking the
 * server balance, the app user's amount and the car's end date. The second test points the app at
 * a port nothing listens on and checks that the loading dialog is dismissed again.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.LoadingDialog;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;
import com.sysadex.sevennujoom.android.servicies.LoadGoodsService;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;
import com.sysadex.sevennujoom.server.StandInServer;

import java.net.ServerSocket;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreUserBuyActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 42: buying a car for 30, 60 or 90 days: too few coins leads to the recharge; enough buys it and the coins are taken. */
    @Test
    public void buyACar() throws Exception {
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        Activity buy = openBuy();
        List<String> texts = AppRun.texts(buy);
        // The whole text list is the failure message, so a missing price shows what the screen did
        // hold.
        assertTrue(texts.toString(), texts.contains("700") && texts.contains("1400") && texts.contains("2100"));
        // The smallest price is 700 and the user has 50 coins, so the confirm button offers
        // recharge instead of buying.
        assertEquals(AppRun.string(R.string.store_recharge_btn), text(buy, R.id.bt_store_buy_dialog_confirm));
        buy.findViewById(R.id.bt_store_buy_dialog_confirm).performClick();
        assertTrue(AppRun.follow(buy) instanceof RechargeChannelActivity);
        // The recharge path charges nothing: the balance is still the seed's 50.
        assertEquals(50, server.getUser(1005).getIntValue("balance"));

        // A second login within the same test switches the app to user 1004, who has 5000 coins.
        AppRun.login("demo@example.com", "demo1234");
        buy = openBuy();
        AppRun.tap(buy.getWindow().getDecorView(), "1400");
        // "Buy", or "Renew" once the app holds the car that the seed gives her
        assertTrue(text(buy, R.id.bt_store_buy_dialog_confirm).equals(AppRun.string(R.string.Buy))
                || text(buy, R.id.bt_store_buy_dialog_confirm).equals(AppRun.string(R.string.store_renew_btn)));
        // The end date is read before buying so that the extension can be measured from it.
        long carEnd = server.getUser(1004).getJSONArray("cars").getJSONObject(0).getLongValue("endDate");
        buy.findViewById(R.id.bt_store_buy_dialog_confirm).performClick();
        AppRun.quiet();
        AppRun.runServices(LoadMyVipInfoService.class);
        AppRun.quiet();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.layout_store_user_buy_success_content).getVisibility());
        JSONObject demo = server.getUser(1004);
        assertEquals(5000 - 1400, demo.getIntValue("balance"));
        assertEquals(5000 - 1400, MyApplication.getCurrentUser().getAmountNum());
        // 1400 is twice the 700 of the shortest term, so it buys 60 days; 60 × 86,400,000 ms are
        // added to the old end date in milliseconds.
        assertEquals(carEnd + 60 * 86_400_000L, demo.getJSONArray("cars").getJSONObject(0).getLongValue("endDate"));
    }

    /** A buy that finds no server (a closed port) takes the waiting dialog away again. */
    @Test
    public void buyWithoutServer() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        Activity buy = openBuy();
        int closed;
        // Binding port 0 lets the system pick a free port; closing the socket at the end of try
        // leaves a port with no listener, so connecting to it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        AppConstants.setServer("http://127.0.0.1:" + closed);
        try {
            buy.findViewById(R.id.bt_store_buy_dialog_confirm).performClick();
        } finally {
            // Restored in finally, so later steps and tests reach the real server even if the
            // click throws. The test relies on the buy request having taken the closed address
            // when the click was made.
            AppConstants.setServer(server.getAddress());
        }
        // Right after the click, the latest dialog must be the loading dialog and still showing;
        // the failed request must then dismiss it.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof LoadingDialog && waiting.isShowing());
        AppRun.waitFor("the waiting dialog gone", () -> !waiting.isShowing());
    }

    /** The store's goods loaded as the app loads them, then the buy screen of the red car as its callers open it. */
    private static Activity openBuy() throws Exception {
        Activity from = AppRun.open(BalanceActivityNew.class, new Intent(RuntimeEnvironment.getApplication(), BalanceActivityNew.class));
        StoreGoodsRepository.getInstance().load(from, null);
        AppRun.runServices(LoadGoodsService.class);
        // 13 and 3 are passed as the screen's callers pass them.
        ActivityNavigator.openStoreUserBuy(from, 13, 3);
        // Returns the activity that the navigator started from the balance screen.
        Activity buy = AppRun.follow(from);
        AppRun.settle(500);
        AppRun.quiet();
        return buy;
    }

    /**
     * Casts the view to TextView, so an id that names another kind of view throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
