/*
 * Follows a OneCard recharge as user 1005. The flow picks the onecard channel on the recharge
 * grid, the country "SA" and the second charge item, which opens WebPayActivity with an HTML form.
 * The test checks that the server's newest order is a 2000-coin onecard order and that the form
 * carries its number. The return address is then fed to the web view's client twice: before the
 * order is marked paid nothing happens; afterwards a success dialog shows, both the app and the
 * server add 2000 coins, and the recharge screens finish.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.ChargeChannelItem;
import com.sysadex.sevennujoom.android.constant.MyApplication;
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
public class WebPayActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 38: a OneCard web payment: the order's form is loaded; the return page confirms it only once it is paid. */
    @Test
    public void oneCardPage() throws Exception {
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        // Baseline for the balance checks: the unpaid return must leave it unchanged, and the paid
        // one must add 2000.
        long coins = MyApplication.getCurrentUser().getAmountNum();
        RechargeChannelActivity channels = AppRun.open(RechargeChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeChannelActivity.class));
        GridView grid = (GridView) channels.findViewById(R.id.gv_recharge);
        // The adapter is filled asynchronously, so this waits until it exists and holds at least
        // one channel.
        AppRun.waitFor("the channels", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("onecard".equals(((ChargeChannelItem) grid.getAdapter().getItem(i)).getChannelSp())) {
                // The row view comes from the adapter rather than from the grid's children, so the
                // click works whether or not the grid has laid out that position. Every item whose
                // channel is onecard gets clicked.
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll_recharge_mobile_pay).performClick();
            }
        }
        Activity countries = AppRun.follow(channels);
        AppRun.tap(countries.getWindow().getDecorView(), "SA");
        Activity seleter = AppRun.follow(countries);
        ((ListView) seleter.findViewById(R.id.lv_charge_list)).performItemClick(null, 1, 0);
        WebPayActivity pay = (WebPayActivity) AppRun.follow(seleter);
        AppRun.quiet();

        List<JSONObject> orders = server.getOrders();
        // The last order in the list is taken as the one this flow just created.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals(2000, order.getIntValue("b"));
        assertEquals("onecard", order.getString("type"));
        WebView web = (WebView) pay.findViewById(R.id.webV);
        // The HTML that the activity handed to loadDataWithBaseURL, as recorded by Robolectric's
        // shadow.
        String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The form must carry the order number as a single-quoted value attribute.
        assertTrue(form, form.contains("value='" + order.getString("no") + "'"));

        // the payment page goes back to the app's return address; the order is not paid
        String back = server.getAddress() + "/cash/return/" + order.getString("no");
        // Calling the client directly plays the page navigating to the return address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        AppRun.quiet();
        // No dialog of any kind appears for an unpaid order.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(coins, MyApplication.getCurrentUser().getAmountNum());

        // The order must be found and marked paid on the server; the assertion fails otherwise.
        assertTrue(server.markPaid(order.getString("no")));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        AppRun.quiet();
        assertEquals(AppRun.string(R.string.charge_success), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_charge_state)).getText().toString());
        assertEquals(coins + 2000, MyApplication.getCurrentUser().getAmountNum());
        assertEquals(coins + 2000, server.getUser(1005).getLongValue("balance"));
        // Both the charge-list screen and the payment screen must be finishing after the success.
        assertTrue("the recharge screens close", seleter.isFinishing() && pay.isFinishing());
    }
}
