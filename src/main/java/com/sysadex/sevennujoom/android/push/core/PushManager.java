package com.sysadex.sevennujoom.android.push.core;

import android.app.Activity;
import android.content.Context;

import com.sysadex.sevennujoom.android.push.PushReporter;

/**
 * Entry of the push service for the home page: registration with GCM and the app server, message
 * reports and shutdown, all through PushReporter.
 */
public class PushManager {

    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept, so no activity is held in this static field.
        appContext = context.getApplicationContext();
    }

    /**
     * The user is in the app: the shown push notifications and the icon's unread count are
     * cleared.
     */
    public static void bind(Activity activity) {
        PushReporter.clearNotifications(activity);
        PushReporter.setBadgeNumber(activity, "0");
    }

    /**
     * Registers the device with GCM, then with the app server, unless that is already done.
     */
    public static void register(Context context, String account) {
        // account is not used. A context saved by init wins over the one passed.
        PushReporter.initPush(appContext != null ? appContext : context.getApplicationContext());
    }

    /**
     * Reports a push message to the server; type 1 is a receipt, 2 an opened message.
     */
    public static void reportMessage(Context context, String messageId, int type) {
        // messageId and type are passed on unchecked.
        PushReporter.reportPushInfo(context, messageId, type);
    }

    public static void release(Context context) {
        PushReporter.shutdownPush(context);
        // After this, register falls back to the context it is given.
        appContext = null;
    }
}
