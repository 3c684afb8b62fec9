/*
 * Two tests over the settings screen. Each boots the app, logs in and opens SettingActivity2
 * through openSettings. The first test reads the language label and the password row, follows
 * about to check the app name and version, and switches the language to Arabic. It then checks the
 * stored language, the cleared bootstrap response version and the restart intent to MainActivity2,
 * and finally logs out. The second test checks which rows are shown for a host account, and that
 * the password row is hidden after a facebook-type login.
 */
package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.server.StandInServer;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivity2Test {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity openSettings() {
        return AppRun.open(SettingActivity2.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity2.class));
    }

    /** Job 12: the settings show the language and the rows of an email account; "about" shows the app, a new language is kept, clears the cached data and restarts the home, "log out" ends the login. */
    @Test
    public void settingsAboutLanguageAndLogout() throws Exception {
        AppRun.boot();
        AppRun.login("demo@example.com", "demo1234");
        Activity settings = openSettings();
        List<String> texts = AppRun.texts(settings);
        assertTrue(texts.toString(), texts.contains("English"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_setting_parssword).getVisibility());

        settings.findViewById(R.id.ll_set_about).performClick();
        Activity about = AppRun.follow(settings);
        texts = AppRun.texts(about);
        // The expected version comes from the installed package info, so the check follows the
        // build's versionName.
        assertTrue(texts.toString(), texts.contains("Seven Nujoom") && texts.contains("v" + about.getPackageManager()
                .getPackageInfo(about.getPackageName(), 0).versionName));

        // The cached bootstrap version must be non-empty first; that is what makes the empty check
        // after the switch prove the switch cleared it.
        assertFalse(PrefsCache.getResponseVersion(settings, "bootstrap").isEmpty());
        settings.findViewById(R.id.ll_setting_language).performClick();
        Activity language = AppRun.follow(settings);
        assertTrue(((RadioButton) language.findViewById(R.id.tv_reset_lag_en)).isChecked());
        ((RadioButton) language.findViewById(R.id.tv_reset_lag_ar)).setChecked(true);
        assertEquals("ar", MyApplication.appStatusPrefs.getString("language", null));
        assertTrue(PrefsCache.getResponseVersion(settings, "bootstrap").isEmpty());
        // The language screen starts MainActivity2 with restart set to true and finishes itself.
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("restart", false));
        assertTrue(language.isFinishing());

        settings.findViewById(R.id.ll_set_logout).performClick();
        // Logging out both ends the login and closes the settings screen.
        assertFalse(MyApplication.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    /** Job 12: the password row is for email accounts only; the language row is hidden for a live host. */
    @Test
    public void rowsFollowTheAccount() throws Exception {
        AppRun.boot();
        AppRun.login("layla@example.com", "layla123");
        Activity settings = openSettings();
        // On this account the language row is hidden while the password row shows.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_setting_language).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_setting_parssword).getVisibility());

        // After logging out, a login request of the facebook type signs in another account.
        MyApplication.logout(settings);
        HttpRequestUtil.load(RequestFactory.createPostRequest(settings, "Fan", "fb5", "123", AppConstants.LoginType.facebook.value));
        // The login answer arrives asynchronously, so the check is retried until it holds.
        AppRun.eventually(() -> assertTrue(MyApplication.isLoggedIn()));
        // A new settings screen is opened, so its rows reflect the facebook login rather than the
        // previous account.
        settings = openSettings();
        assertEquals(View.GONE, settings.findViewById(R.id.ll_setting_parssword).getVisibility());
    }
}
