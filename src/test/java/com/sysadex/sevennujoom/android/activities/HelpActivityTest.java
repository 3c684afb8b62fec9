package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.server.StandInServer;

import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The help page as the settings' help row opens it. */
    private static Activity openHelp() throws Exception {
        // Opened straight, with no login, so callers decide whether the user is a guest.
        Activity settings = AppRun.open(SettingActivity2.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity2.class));
        settings.findViewById(R.id.ll_set_help).performClick();
        return AppRun.follow(settings);
    }

    private static WebView web(Activity help) {
        return (WebView) help.findViewById(R.id.web);
    }

    /** A link tapped in the page: the web view asks the page's client first; returns the screen the app started. */
    private static Intent tap(Activity help, String url) {
        // The page's client is called directly, because the test web view loads no pages. The
        // result is null when the link started no screen.
        shadowOf(web(help)).getWebViewClient().shouldOverrideUrlLoading(web(help), url);
        return shadowOf(help).getNextStartedActivity();
    }

    private static String appLink(String json) throws Exception {
        // App links carry their JSON URL-encoded after the question mark.
        return "fission://page?" + URLEncoder.encode(json, "UTF-8");
    }

    /** Job 13: the help page and the terms load their addresses; the page's links open a live room, the login (whose key then goes back to the page) and the recharge. */
    @Test
    public void loadsThePagesAndFollowsTheirLinks() throws Exception {
        AppRun.boot();
        Activity help = openHelp();
        assertEquals(AppConstants.serverAddress + "/help/help_phone.shtml?language=" + help.getString(R.string.help_language) + "&type=android",
                shadowOf(web(help)).getLastLoadedUrl());
        assertTrue(AppRun.texts(help).contains(help.getString(R.string.help)));
        help.findViewById(R.id.btn_op).performClick();
        // The title bar's button shows a dialog over the page.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Intent room = tap(help, AppConstants.serverAddress + "/live/70501");
        assertEquals(LiveShow.class.getName(), room.getComponent().getClassName());
        assertEquals("70501", room.getStringExtra("host_sid"));
        // Here params is itself a JSON string inside the JSON; the room id comes from its
        // "surfing" key.
        room = tap(help, appLink("{\"handler\":\"live\",\"params\":\"{\\\"surfing\\\":70502}\"}"));
        assertEquals("70502", room.getStringExtra("host_sid"));

        Intent login = tap(help, appLink("{\"handler\":\"login\",\"callback\":\"onLogin\"}"));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        AppRun.login("karim@example.com", "karim123");
        // After the login, the page's callback named in the link is called with the new login key,
        // e.g. "javascript:onLogin('<key>')".
        AppRun.eventually(() -> assertEquals("javascript:onLogin('" + MyApplication.getCurrentUser().getLoginKey() + "')", shadowOf(web(help)).getLastLoadedUrl()));
        Intent pay = tap(help, AppConstants.serverAddress + "/user/account/pay");
        assertEquals(RechargeChannelActivity.class.getName(), pay.getComponent().getClassName());

        // A fresh login screen is opened only to reach its terms link.
        Activity login2 = AppRun.open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        login2.findViewById(R.id.tv_login_to_argee).performClick();
        Activity terms = AppRun.follow(login2);
        assertTrue(shadowOf(web(terms)).getLastLoadedUrl().endsWith("/mobile/serviceTerms_en.shtml"));
        assertTrue(AppRun.texts(terms).contains(terms.getString(R.string.user_agreement)));

        Activity agreement = AppRun.open(AgreementActivity.class, new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class));
        // The agreement screen loads a different address from the terms page opened from the
        // login.
        assertEquals(AppConstants.serverAddress + "/help/serviceTerms_en.jsp", shadowOf((WebView) agreement.findViewById(R.id.agreement)).getLastLoadedUrl());
    }

    /** BaseActivity's back icon: the title bar's back icon closes the help page (it only hid the keyboard). */
    @Test
    public void backIconClosesThePage() throws Exception {
        AppRun.boot();
        Activity help = openHelp();
        help.findViewById(R.id.back).performClick();
        assertTrue(help.isFinishing());
    }

    /** A share whose link holds a query string is shared with the whole link (the JSON was cut at its second question mark). */
    @Test
    public void sharesALinkWithAQuery() throws Exception {
        AppRun.boot();
        Activity help = openHelp();
        // The link holds a "?", so the encoded JSON has a second question mark. The whole link
        // must still come through.
        Intent chooser = tap(help, appLink("{\"handler\":\"share\",\"params\":{\"content\":\"a\",\"link\":\"https://h/p?x=1\"}}"));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("ahttps://h/p?x=1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Job 13: the recharge link asks a guest to log in; a live link with no room opens nothing; any other link goes to the device's browser. */
    @Test
    public void linksForAGuestAndOtherLinks() throws Exception {
        // No login after boot, so the user here is a guest.
        AppRun.boot();
        Activity help = openHelp();
        Intent pay = tap(help, AppConstants.serverAddress + "/user/account/pay");
        assertEquals(LoginActivity.class.getName(), pay.getComponent().getClassName());
        // A live link whose params name no room starts nothing, so tap returns null.
        assertNull(tap(help, appLink("{\"handler\":\"live\",\"params\":\"{}\"}")));
        Intent browser = tap(help, "https://www.example.org/faq");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/faq", browser.getDataString());
    }
}
