/*
 * Runs each payment channel end to end from the recharge item list. seleter() reaches
 * RechargeSeleterActivity through the channel grid and, when a country is given, through the
 * country screen. pick() taps an item and returns the order the server recorded. pay() builds the
 * payment activity the screen started for a result, lets it run and hands its result back. Before
 * each paid run, the channel's SDK activity is switched to a test payment and the server order is
 * marked paid, then balances are compared with the balance read right after login. Google Play
 * takes another path: a saved store purchase is handled by the PurchaseQueryer and
 * PurchRetryService services.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.paymentwall.sdk.pwlocal.ui.PwLocalActivity;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.ChargeChannelItem;
import com.sysadex.sevennujoom.android.billing.util.IabPurchase;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.PurchaseUtil;
import com.sysadex.sevennujoom.android.servicies.PurchRetryService;
import com.sysadex.sevennujoom.android.servicies.PurchaseQueryer;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import mp.MpActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeSeleterActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 34: Google Play: the order is made, billing is unavailable; a saved store purchase is delivered once the order is paid. */
    @Test
    public void googlePlay() throws Exception {
        RechargeSeleterActivity seleter = seleter("google", "SA");
        // The balance is read once the screen is reached, so every later check is relative to the
        // seeded balance.
        long coins = MyApplication.getCurrentUser().getAmountNum();
        JSONObject order = pick(seleter, 1);
        // The order's b value is the 1200 that is credited at the end of this test.
        assertEquals(1200, order.getIntValue("b"));
        // The waiting toast is the only sign shown here; no payment activity runs on this path.
        assertEquals(AppRun.string(R.string.common_waiting_hint), ShadowToast.getTextOfLatestToast());
        // The server's balance has not changed yet, because the order is still unpaid.
        assertEquals(coins, server.getUser(1005).getLongValue("balance"));

        // a purchase that the store gave for the order, saved until the server has it
        String receipt = "{\"orderId\":\"GPA.1\",\"productId\":\"103\",\"purchaseTime\":1,\"developerPayload\":\""
                + order.getString("no") + "\",\"purchaseToken\":\"t1\"}";
        // The receipt's developerPayload carries the order number, which ties the saved purchase
        // to the server order.
        PurchaseUtil.savePurchase(seleter, new IabPurchase(receipt, "c2lnbmF0dXJl"));
        seleter.startService(new Intent(seleter, PurchaseQueryer.class));
        // The queryer runs once; in the next line, the retry service has one pending run, which
        // the queryer started, since the test itself started none.
        assertEquals(1, AppRun.runServices(PurchaseQueryer.class));
        assertEquals(1, AppRun.runServices(PurchRetryService.class));
        AppRun.quiet();
        // The server refuses to deliver an unpaid order, so the purchase stays saved for a later
        // retry.
        assertEquals("unpaid: kept", 1, PurchaseUtil.getAllPurchases(seleter).size());

        // markPaid returns true for an order number the server knows.
        assertTrue(server.markPaid(order.getString("no")));
        seleter.startService(new Intent(seleter, PurchRetryService.class));
        AppRun.runServices(PurchRetryService.class);
        AppRun.quiet();
        // After delivery the saved purchase is removed, and the coins reach both the logged-in
        // user in memory and the server record.
        assertEquals(0, PurchaseUtil.getAllPurchases(seleter).size());
        assertEquals(coins + 1200, MyApplication.getCurrentUser().getAmountNum());
        assertEquals(coins + 1200, server.getUser(1005).getLongValue("balance"));
    }

    /** Job 35: PayPal: a cancelled payment leaves the order unpaid; a paid one is confirmed and the coins arrive. */
    @Test
    public void payPal() throws Exception {
        // Passing no country skips the country screen, because paypal opens its items directly.
        RechargeSeleterActivity seleter = seleter("paypal", null);
        long coins = MyApplication.getCurrentUser().getAmountNum();
        // Position 2 is the second item under the header, the 5500 one.
        JSONObject order = pick(seleter, 2);
        assertEquals(5500, order.getIntValue("b"));
        // Without a test payment set, this run ends with no result dialog, and the newest server
        // order keeps rs 0.
        pay(seleter);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, server.getOrders().get(server.getOrders().size() - 1).getIntValue("rs"));
        // The progress left over the screen after this run is closed with the back key before the
        // next item is tapped.
        back();

        order = pick(seleter, 1);
        // Set before pay, so the PayPal activity built there returns a payment with this id.
        PaymentActivity.setTestPayment("PAY-1");
        // The order is marked paid before the result comes back, so the app's confirmation finds
        // it paid.
        server.markPaid(order.getString("no"));
        pay(seleter);
        assertEquals(AppRun.string(R.string.charge_success), state());
        // The first paypal item gives 1000 coins, not the 1200 of the google item, because each
        // channel has its own items.
        assertEquals(coins + 1000, server.getUser(1005).getLongValue("balance"));
        assertEquals(coins + 1000, MyApplication.getCurrentUser().getAmountNum());
    }

    /** Job 36: Paymentwall: cancelled, then paid and confirmed. */
    @Test
    public void paymentwall() throws Exception {
        RechargeSeleterActivity seleter = seleter("paymentWall", null);
        long coins = MyApplication.getCurrentUser().getAmountNum();
        // The order from this first pick stays unpaid; only the second pick's order is paid.
        pick(seleter, 1);
        pay(seleter);
        // The cancelled run is visible only as this literal toast text.
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());

        JSONObject order = pick(seleter, 1);
        PwLocalActivity.setTestPayment(true);
        server.markPaid(order.getString("no"));
        pay(seleter);
        assertEquals(AppRun.string(R.string.charge_success), state());
        assertEquals(coins + 1000, MyApplication.getCurrentUser().getAmountNum());
    }

    /** Job 37: Fortumo: the SMS payment fails and the app shows it; a billed one is confirmed. */
    @Test
    public void fortumo() throws Exception {
        // The SMS channel works with SEND_SMS, which is granted on the application before the
        // screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        RechargeSeleterActivity seleter = seleter("fortumo", "SA");
        long coins = MyApplication.getCurrentUser().getAmountNum();
        pick(seleter, 1);
        pay(seleter);
        // Without a test payment the SMS run ends in the failure dialog.
        assertEquals(AppRun.string(R.string.charge_fail), state());
        // The dialog's button is pressed to close it before the next item is picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_charge_success).performClick();

        JSONObject order = pick(seleter, 1);
        // The first fortumo item for SA gives 500 coins, and 500 is the amount credited below.
        assertEquals(500, order.getIntValue("b"));
        MpActivity.setTestPayment("SMS-1");
        server.markPaid(order.getString("no"));
        pay(seleter);
        assertEquals(AppRun.string(R.string.charge_success), state());
        assertEquals(coins + 500, server.getUser(1005).getLongValue("balance"));
    }

    /** Opens the recharge screen the way a person reaches it: the channel list, the channel, the country. */
    private static RechargeSeleterActivity seleter(String sp, String country) throws Exception {
        // Every call boots and logs in anew, so each test reaches the screen the same way whatever
        // ran before it.
        AppRun.boot();
        AppRun.login("karim@example.com", "karim123");
        RechargeChannelActivity channels = AppRun.open(RechargeChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RechargeChannelActivity.class));
        GridView grid = (GridView) channels.findViewById(R.id.gv_recharge);
        // The adapter can be null or empty until the channel list arrives, so both are checked
        // before it is read.
        AppRun.waitFor("the channels", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every item whose channel matches is clicked; sp must not be null, because equals is
            // called on it.
            if (sp.equals(((ChargeChannelItem) grid.getAdapter().getItem(i)).getChannelSp())) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.ll_recharge_mobile_pay).performClick();
            }
        }
        // follow returns the screen started by the click: the country list when a country is
        // passed, otherwise the item list.
        Activity next = AppRun.follow(channels);
        // A null country means the channel opens its items directly, so no country is tapped.
        if (country != null) {
            AppRun.tap(next.getWindow().getDecorView(), country);
            next = AppRun.follow(next);
        }
        // The cast throws ClassCastException if the path led to any screen other than the item
        // list.
        return (RechargeSeleterActivity) next;
    }

    /** Taps the item at the position (1 is the first under the header) and gives the order that the server made for it, once the app has the answer. */
    private static JSONObject pick(RechargeSeleterActivity seleter, int position) throws Exception {
        // The count is taken first, so the order made by this tap is the one at index before.
        int before = server.getOrders().size();
        ((ListView) seleter.findViewById(R.id.lv_charge_list)).performItemClick(null, position, 0);
        // Waits for the order request to be answered before the server's list is read.
        AppRun.quiet();
        List<JSONObject> orders = server.getOrders();
        // Each tap must add exactly one order.
        assertEquals(before + 1, orders.size());
        // A new order has rs 0; the payment tests compare the newest order with this value after a
        // cancel.
        assertEquals(0, orders.get(before).getIntValue("rs"));
        return orders.get(before);
    }

    /** The payment screen that the recharge screen opened runs, and its result goes back; once what the app sent then is answered. */
    private static void pay(RechargeSeleterActivity seleter) throws Exception {
        // Robolectric removes the returned start from its queue, so the next call to pay sees the
        // next payment screen.
        ShadowActivity.IntentForResult started = shadowOf(seleter).getNextStartedActivityForResult();
        // The activity class named in the intent is loaded by name and only created, so the
        // payment SDK screen runs with the exact intent the app sent.
        Activity payment = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                started.intent).create().get();
        // The payment activity gets time to do its own work and set its result before that result
        // is read.
        AppRun.settle(300);
        AppRun.quiet();
        // The result code and data the payment activity set are delivered as the recharge screen's
        // activity result.
        shadowOf(seleter).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // Waits for the confirmation the app sends once it has the result, so the dialog and
        // balances are final.
        AppRun.quiet();
    }

    /** The back key, as a person presses it to close the progress that stays over the screen. */
    private static void back() throws Exception {
        // The progress is expected to be the latest popup of the application; the assertion fails
        // if it is not showing.
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(progress.isShowing());
        // The key goes to the popup's root view, because the popup, not the activity, is in front.
        View decor = progress.getContentView().getRootView();
        // A down then an up event make one full press.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The popup may close after the key is handled, so its state is polled.
        AppRun.eventually(() -> assertFalse(progress.isShowing()));
    }

    /**
     * Reads the result text of the latest dialog; with no dialog shown, the call on null throws
     * instead of returning.
     */
    private static String state() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tv_charge_state)).getText().toString();
    }
}
