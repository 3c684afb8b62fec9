package com.sysadex.sevennujoom.optimize;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * Tells the app's screens of a change by an action name. The intent goes out both locally and
 * globally, since some receivers register with LocalBroadcastManager and some with the context.
 */
public class ActionBroadcaster {

    public static void send(String action) {
        send(new Intent(action));
    }

    public static void send(Intent intent) {
        Context context = MyApplication.getInstance();
        // Without the application object there is nothing to send from, so the action is dropped.
        if (context == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The global send gets its own copy rather than the Intent given to the local manager.
        context.sendBroadcast(new Intent(intent));
    }
}
