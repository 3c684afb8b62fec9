package com.sysadex.sevennujoom.optimize.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;

/**
 * What the app does when the server refuses the login key (it was used to log in elsewhere or has
 * expired): the user is logged out, told, and the login screen is opened.
 */
public class LoginErrorHandler {

    /**
     * loginKey is the key the server refused; a key that is no longer the current one (the user has
     * logged in again meanwhile) changes nothing.
     */
    public static void handleInvalidLoginKey(final String loginKey) {
        // Posted to the main looper so that logout, toast and navigation run on the UI thread,
        // whichever thread reported the refusal.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Being logged out already also ends it here, so several refused requests log out
                // and show the toast only once.
                if (!MyApplication.isLoggedIn() || !TextUtils.equals(loginKey, MyApplication.getLoginKey(0))) {
                    return;
                }
                Logger.info("LoginErrorHandler", "login key refused, logging out");
                Context context = MyApplication.getInstance();
                // Logging out comes before the toast and navigation, so the login screen opens
                // with no user signed in.
                MyApplication.logout(context);
                Toast.makeText(context, R.string.detect_login_other, Toast.LENGTH_LONG).show();
                // the login screen is opened from the screen on top; with none shown the toast alone
                // tells the user
                Context screen = MyApplication.topActivity != null ? MyApplication.topActivity : MyApplication.currentActivity;
                if (screen != null) {
                    ActivityNavigator.openLogin(screen);
                }
            }
        });
    }
}
