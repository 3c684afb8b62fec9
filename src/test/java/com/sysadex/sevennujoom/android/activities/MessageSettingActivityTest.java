/*
 * Logs in, runs the VIP-and-login service so that the chat peer id is known, puts one chat message
 * in place, then drives the message settings screen. Turning the single alerts switch off is
 * checked on the three ImManager flags and on the stored vibrate preference. The clear button
 * opens a confirmation dialog, and its positive button must empty the chat and end the screen with
 * RESULT_OK.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.chest.im.ImManager;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.ChatHelper;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.servicies.LoadHasVipAndLoginHxService;
import com.sysadex.sevennujoom.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Job 12: the message settings turn notify, sound and vibrate off together, and clear the chat with the VIP service after a confirmation. */
    @Test
    public void switchesTheAlertsAndClearsTheChat() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        assertEquals(1, AppRun.runServices(LoadHasVipAndLoginHxService.class));
        // The peer id is taken from MyApplication.appVersionName once it reads 1000; the test uses
        // that value as the chat peer from here on.
        AppRun.eventually(() -> assertEquals("1000", MyApplication.appVersionName));
        String service = MyApplication.appVersionName;
        ChatHelper.sendTextMessage("hello", service);
        // One sent message gives a count of 1 before the clear, so the later check on the same
        // call shows the clear changed it.
        assertEquals(1, ChatHelper.getTotalMessageCount(service));

        Activity screen = AppRun.open(MessageSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), MessageSettingActivity.class));
        SwitchCompat alerts = (SwitchCompat) screen.findViewById(R.id.voice_switch_btn);
        // The switch starts checked, so setting it to false is a real change that fires its
        // listener.
        assertTrue(alerts.isChecked());
        alerts.setChecked(false);
        // One switch drives all three flags, so each one must now be false.
        assertFalse(ImManager.notifyEnabled || ImManager.soundEnabled || ImManager.vibrateEnabled);
        // The vibrate key is read back through PrefsCache to show that the choice was stored and
        // not only held in memory.
        assertFalse(PrefsCache.getSignInFlag(screen, ImManager.vibrateKey));

        screen.findViewById(R.id.tv_clear_all_message_btn).performClick();
        // The clear click shows a dialog instead of clearing at once; the latest dialog is that
        // confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear is awaited, since it may complete after the click returns.
        AppRun.eventually(() -> assertEquals(-1, ChatHelper.getTotalMessageCount(service)));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
