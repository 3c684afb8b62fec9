package com.sysadex.sevennujoom.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.sysadex.sevennujoom.AppRun;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.server.StandInServer;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.OAuthActivity;
import com.twitter.sdk.android.core.model.User;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static StandInServer server;
    private final List<ActivityController<LoginActivity>> opened = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppRun.startServer("stubs/server/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A finished screen is destroyed, as on the device (the Facebook helper holds the last login screen until then). */
    @After
    public void destroy() {
        for (ActivityController<LoginActivity> c : opened) {
            c.pause().stop().destroy();
        }
        FacebookActivity.setTestAccount(null, null);
        SignInHubActivity.setTestAccount(null);
        OAuthActivity.setTestAccount(null, null, null);
    }

    /** The login screen as the app opens it (ActivityNavigator, StringUtils, ShowLoginService: no extras that it reads). */
    private LoginActivity open() throws Exception {
        AppRun.boot();
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        opened.add(c);
        AppRun.settle(300);
        return c.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The email page: the "sign in by mail" link, then the name and password typed and "sign in" tapped; once the app has the answer. */
    private static void signIn(LoginActivity login, String email, String password) throws Exception {
        if (login.findViewById(R.id.ll_inputs_parent).getVisibility() != View.VISIBLE) {
            login.findViewById(R.id.ll_login_redirect).performClick();
            AppRun.settle(800);
        }
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.btn_login_sign_in).performClick();
        AppRun.quiet();
    }

    /** Taps a sign-in button; the device runs the sign-in screen it starts and hands its result back; once the app has the login's answer. */
    @SuppressWarnings("unchecked")
    private static void signInWith(LoginActivity login, int button) throws Exception {
        login.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(cls, started.intent).setup().get();
        shadowOf(login).receiveResult(started.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        AppRun.quiet();
    }

    /** The account the app now holds, as the server keeps it. */
    private static JSONObject serverUser() {
        return server.getUser(Integer.parseInt(MyApplication.getCurrentUser().getUserId()));
    }

    /** Job 6: logging in by name and password; the app then holds the user and the login screen closes. */
    @Test
    public void logsInByNameAndPassword() throws Exception {
        LoginActivity login = open();
        signIn(login, "karim@example.com", "karim123");
        assertTrue(MyApplication.isLoggedIn());
        assertEquals("Karim", MyApplication.getCurrentUser().getNickName());
        assertTrue(login.isFinishing());
    }

    /** Job 6: the eye button shows the typed password, a second tap masks it again. */
    @Test
    public void eyeButtonShowsThenHidesThePassword() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.ll_login_redirect).performClick();
        AppRun.settle(800);
        EditText password = (EditText) login.findViewById(R.id.et_login_password);
        type(login, R.id.et_login_password, "karim123");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.iv_login_show_password).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.iv_login_show_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Job 6: a wrong password is refused; after three failures a check code is asked, a wrong one is refused, the one its picture shows lets the login through. */
    @Test
    public void wrongPasswordIsRefusedThenACheckCodeIsAsked() throws Exception {
        LoginActivity login = open();
        signIn(login, "omar@example.com", "wrong");
        assertEquals(login.getString(R.string.login_faild_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.isLoggedIn());
        assertEquals(View.GONE, login.findViewById(R.id.ll_veri_bar).getVisibility());
        signIn(login, "omar@example.com", "wrong");
        signIn(login, "omar@example.com", "wrong");
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_veri_bar).getVisibility());
        assertNotNull(((ImageView) login.findViewById(R.id.sdv_veri_code)).getDrawable());
        type(login, R.id.et_check_code, "0");
        signIn(login, "omar@example.com", "omar123");
        assertEquals(login.getString(R.string.check_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.isLoggedIn());
        // the code that the new picture shows, read as a person would; its key is the device id, empty where the device gives none
        type(login, R.id.et_check_code, server.getCheckCode(DeviceInfo.deviceId == null ? "" : DeviceInfo.deviceId));
        signIn(login, "omar@example.com", "omar123");
        assertTrue(MyApplication.isLoggedIn());
        assertEquals("Omar", MyApplication.getCurrentUser().getNickName());
    }

    /** Job 7: Facebook, Google and Twitter sign-ins each log in to the app's own account of that sign-in; a cancelled one leaves the user logged out. */
    @Test
    public void signsInWithFacebookGoogleAndTwitter() throws Exception {
        LoginActivity login = open();
        signInWith(login, R.id.rl_login_facebook);
        assertFalse("cancelled", MyApplication.isLoggedIn());
        assertFalse(login.isFinishing());

        FacebookActivity.setTestAccount("fb77", new org.json.JSONObject().put("id", "fb77").put("name", "Nadia F")
                .put("email", "nadia@example.com").put("gender", "female"));
        signInWith(login, R.id.rl_login_facebook);
        assertTrue(MyApplication.isLoggedIn());
        assertTrue(login.isFinishing());
        JSONObject fb = serverUser();
        assertEquals("facebook", fb.getString("fromType"));
        assertEquals("fb77", fb.getString("loginName"));
        assertEquals("Nadia F", fb.getString("nickName"));
        MyApplication.logout(RuntimeEnvironment.getApplication());

        login = open();
        SignInHubActivity.setTestAccount(new GoogleSignInAccount("g55", "idtoken55", "gina@example.com", "Gina G",
                Uri.parse("http://127.0.0.1/gina.png")));
        signInWith(login, R.id.rl_login_google);
        JSONObject g = serverUser();
        assertEquals("google", g.getString("fromType"));
        assertEquals("Gina G", g.getString("nickName"));
        assertEquals("gina@example.com", g.getString("email"));
        MyApplication.logout(RuntimeEnvironment.getApplication());

        login = open();
        User profile = new User();
        profile.name = "Tarek T";
        profile.profileImageUrl = "http://127.0.0.1/tarek_normal.png";
        OAuthActivity.setTestAccount(new TwitterSession(new TwitterAuthToken("tk", "ts"), 909L, "tarek"), profile, "tarek@example.com");
        signInWith(login, R.id.rl_login_twitter);
        JSONObject t = serverUser();
        assertEquals("twitter", t.getString("fromType"));
        assertEquals("909", t.getString("loginName"));
        assertEquals("Tarek T", t.getString("nickName"));
        assertEquals("http://127.0.0.1/tarek_bigger.png", t.getString("headPic"));
    }

    /** Job 8: recovering a password: the account's name is checked and the server mails a reset; an unknown name is told so; a failed check leaves no spinner. */
    @Test
    public void recoversAPassword() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.ll_login_redirect).performClick();
        AppRun.settle(800);
        login.findViewById(R.id.tv_forget_password).performClick();
        AppRun.settle(800);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_find_pwd_parent).getVisibility());
        // a server that hangs up once the spinner shows: the check fails, and its spinner goes
        try (ServerSocket socket = new ServerSocket(0)) {
            AppConstants.setServer("http://127.0.0.1:" + socket.getLocalPort());
            type(login, R.id.et_login_email1, "sara@example.com");
            login.findViewById(R.id.btn_login_send).performClick();
            AppRun.waitFor("the spinner shown", () -> CustomProgress.getInstance().isShow());
            socket.accept().close();
        } finally {
            AppConstants.setServer(server.getAddress());
        }
        AppRun.quiet();
        assertFalse("the spinner still shown", CustomProgress.getInstance().isShow());

        type(login, R.id.et_login_email1, "nobody@example.com");
        login.findViewById(R.id.btn_login_send).performClick();
        AppRun.eventually(() -> assertEquals(login.getString(R.string.weizhuce), ShadowToast.getTextOfLatestToast()));

        type(login, R.id.et_login_email1, "sara@example.com");
        login.findViewById(R.id.btn_login_send).performClick();
        AppRun.eventually(() -> assertEquals(login.getString(R.string.tip_find_password_result), ShadowToast.getTextOfLatestToast()));
        JSONObject mail = server.getRecords().get(server.getRecords().size() - 1);
        assertEquals("email", mail.getString("kind"));
        assertEquals(1003, mail.getIntValue("to"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_inputs_parent).getVisibility());
    }
}
