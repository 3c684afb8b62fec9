/*
 * Follows a VIP user through the VIP screen and the purchase of the SVIP grade. After login the
 * screen is opened, and load() runs the three services that fill it. The texts must then show the
 * VIP end date, the renew button and the VIP grade's privileges without the SVIP-only one. Tapping
 * the SVIP tab and then buy now leads to the buy screen, whose confirm button is clicked. The
 * server must then record grade 2 and a balance lowered by the price, and after a second load()
 * the screen offers renew again.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.servicies.LoadAllVipPrivilegeService;
import com.sysadex.sevennujoom.android.servicies.LoadGoodsService;
import com.sysadex.sevennujoom.android.servicies.LoadMyVipInfoService;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyVipActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 45: a VIP sees the status, the end date and the privileges of each grade; buying SVIP makes the user SVIP. */
    @Test
    public void vipStatusAndPrivileges() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        MyVipActivity vip = AppRun.open(MyVipActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyVipActivity.class));
        load();
        List<String> texts = AppRun.texts(vip);
        // The end date may begin with either 2100- or 2099-, so both prefixes pass; the grade
        // name, a check mark and two spaces must come exactly before it.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("VIP \u2713  2100-") || t.startsWith("VIP \u2713  2099-"))
                && texts.contains(AppRun.string(R.string.store_renew_btn))
                && texts.contains("VIP badge") && !texts.contains("Entrance"));

        AppRun.tap(vip.getWindow().getDecorView(), "SVIP");
        texts = AppRun.texts(vip);
        // The SVIP tab must show the Entrance privilege and its price line, 3000 coins for 30
        // days.
        assertTrue(texts.toString(), texts.contains(AppRun.string(R.string.buy_now)) && texts.contains("Entrance") && texts.contains("3000  " + AppRun.string(R.string.store_expire_button_days_text, 30)));
        AppRun.tap(vip.getWindow().getDecorView(), AppRun.string(R.string.buy_now));
        Activity buy = AppRun.follow(vip);
        // The buy screen is left to settle and go quiet so that its content is in place before its
        // confirm button is clicked.
        AppRun.settle(500);
        AppRun.quiet();
        buy.findViewById(R.id.bt_store_buy_dialog_confirm).performClick();
        AppRun.quiet();
        JSONObject demo = server.getUser(1004);
        // User 1004 is the demo account; after buying SVIP its grade must read 2.
        assertEquals(2, demo.getIntValue("vip"));
        // The seeded balance of 5000 less the 3000 price leaves 2000.
        assertEquals(5000 - 3000, demo.getIntValue("balance"));
        load();
        assertTrue(AppRun.texts(vip).toString(), AppRun.texts(vip).contains(AppRun.string(R.string.store_renew_btn)));
    }

    /** The services that the VIP screen and the buy screen start run, as the device runs them; the screens then take what they stored. */
    private static void load() throws InterruptedException {
        AppRun.runServices(LoadMyVipInfoService.class);
        AppRun.runServices(LoadAllVipPrivilegeService.class);
        AppRun.runServices(LoadGoodsService.class);
        // Quiet comes last, so the results of all three services are in before the caller reads
        // the screen.
        AppRun.quiet();
    }
}
