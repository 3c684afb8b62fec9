/*
 * Opens the password screen from the settings row and changes the password with change(), which
 * fills both fields, taps save and waits for the answer. Two refused attempts, a wrong current
 * password and a too short new one, leave the server's password unchanged and the screen open. A
 * valid change shows the success toast, closes the screen and updates the server record for user
 * 1003.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.server.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Types the current and the new password and taps "save"; once the app has the answer. */
    private static void change(Activity screen, String oldPassword, String newPassword) throws Exception {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPassword);
        screen.findViewById(R.id.btn_op).performClick();
        // Waits until the server has answered, so the toast and the server record can be read
        // right after.
        AppRun.quiet();
    }

    /** Job 9: the settings' password row opens the screen; a wrong current password or too short a new one is refused, then the new password is the account's on the server. */
    @Test
    public void changesThePassword() throws Exception {
        AppRun.boot();
        AppRun.login("sara@example.com", "sara123");
        Activity settings = AppRun.open(SettingActivity2.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity2.class));
        settings.findViewById(R.id.ll_setting_parssword).performClick();
        Activity screen = AppRun.follow(settings);
        // String.valueOf gives the opened activity's name as the failure message when it is not
        // the password screen.
        assertTrue(String.valueOf(screen), screen instanceof ResetPwdActivity);

        change(screen, "sara999", "sara4567");
        assertEquals(screen.getString(R.string.current_password_incorrect), ShadowToast.getTextOfLatestToast());
        // A three-character new password is refused as too short, even with the right current
        // password.
        change(screen, "sara123", "s45");
        assertEquals(screen.getString(R.string.mimaguoduan), ShadowToast.getTextOfLatestToast());
        // After both refusals the server still holds the old password.
        assertEquals("sara123", server.getUser(1003).getString("password"));
        assertFalse(screen.isFinishing());

        change(screen, "sara123", "sara4567");
        assertEquals(screen.getString(R.string.mimaxiugaichenggong), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Only the valid attempt changes the stored password.
        assertEquals("sara4567", server.getUser(1003).getString("password"));
    }
}
