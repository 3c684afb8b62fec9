package com.sysadex.sevennujoom;

import android.app.Activity;

import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * Records which screen is the app's home, so the app can go back to it (for example after a push
 * or a language change).
 */
public class ActivityTracker {

    private ActivityTracker() {
    }

    public static void track(Activity home) {
        // Only the class is kept, not the activity, so a closed home screen is not held here.
        MyApplication.homeActivityClass = home.getClass();
    }
}
