/*
 * Handles Google Cloud Messaging callbacks: registration and unregistration go to
 * LocalDataManager, and each message is parsed into a PushMessage. A message is acted on only when
 * this device has a registration id and the message's registerId is empty or equal to it. With
 * MyApplication.isVoiceEnabled set, type A shows a dialog over the top activity, R sends a local
 * broadcast and D may prompt about the version; otherwise types A, R, S, D and N become system
 * notifications. Each acted-on message with a non-empty id is then reported through PushReporter.
 */
package com.sysadex.sevennujoom;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sysadex.sevennujoom.android.activities.HelpActivity;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.bean.PushMessage;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.StandardDialog;
import com.sysadex.sevennujoom.android.push.PushReporter;
import com.sysadex.sevennujoom.android.push.LocalDataManager;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Static so that a later type A push can dismiss the dialog an earlier one left open, keeping
     * at most one on screen.
     */
    private static Dialog dialog = null;

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * Written by onMessage and read by the posted Runnable and its click listeners at the time
     * they run.
     */
    private PushMessage pushMessage = null;

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Logger.log("GCMIntentService", "Device registered: regId = " + registrationId);

        // Registers with the server only while PrefsCache.isGuideShown reports false for
        // gcmPushRegisteredKey.
        if (!PrefsCache.isGuideShown(context, PrefsCache.gcmPushRegisteredKey))
            LocalDataManager.registerDevice(context);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Logger.log("GCMIntentService", "Device unregistered");

        // Unregisters from the server only when GCMRegistrar records the device as registered
        // there; otherwise it just logs.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            LocalDataManager.unregisterDevice(context, registrationId);
        } else {
            Log.i("GCMIntentService", "Ignoring unregister callback");
        }
    }

    @Override
    protected void onMessage(final Context context, Intent intent) {
        Logger.log("GCMIntentService", "Received message");

        pushMessage = PushMessage.parse(intent);
        // Empty when the device has no registration id, and then the message is dropped with no
        // report.
        String currentId = GCMRegistrar.getRegistrationId(context);

        // handle only messages for this device's registration (or untargeted ones)
        if (("".equals(pushMessage.registerId) || currentId.equals(pushMessage.registerId)) && !"".equals(currentId)) {
            // With voice enabled, types other than A, R and D get no dialog, broadcast or
            // notification, only the report.
            if (MyApplication.isVoiceEnabled) {
                if ("A".equals(pushMessage.type)) {
                    // The dialog is shown on the main thread; this worker thread goes on to the report.
                    new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // View opens HelpActivity with the push param as its url;
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context that is not an
                    // Activity.
                    dialog = StandardDialog.create(MyApplication.topActivity, pushMessage.title, pushMessage.body, context.getResources().getString(R.string.notice_ignore), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, context.getResources().getString(R.string.notice_view), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.setClass(context, HelpActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", context.getString(R.string.campaign));
                            bundle.putString("url", pushMessage.param);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                    dialog.show();
                    }});
                } else if ("R".equals(pushMessage.type)) {
                    // Carries only the action, with no extras; receivers registered for it through
                    // LocalBroadcastManager run in this process.
                    Intent livingIntent = new Intent("com.sysadex.sevennujoom.android.receive.push.host.living");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(livingIntent);
                } else if ("D".equals(pushMessage.type)) {
                    // Reacts only when the pushed version differs from the running version name.
                    if (!pushMessage.param.equals(AppConstants.versionName)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                        DialogHelper.showOkCancelDialog(MyApplication.topActivity, 0);
                        }});
                    }
                }
            } else {
                // Without voice enabled, only these five types produce a notification; other types
                // are just reported.
                if ("A".equals(pushMessage.type) || "R".equals(pushMessage.type) || "S".equals(pushMessage.type)
                        || "D".equals(pushMessage.type) || "N".equals(pushMessage.type)) {
                    showPushNotification(context, pushMessage);
                }
            }


            // send report
            if (!"".equals(pushMessage.massageId))
                PushReporter.reportPushInfo(this, pushMessage.massageId, 1);
        }
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Logger.log("GCMIntentService", "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Logger.log("GCMIntentService", "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Logger.log("GCMIntentService", "Received recoverable error: " + errorId);
        // Defers to the base class, whose return value decides whether GCM retries.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Reopens MainActivity2 with the push fields under the extras t, i, body, title and parameter;
     * CLEAR_TOP with SINGLE_TOP reuses a MainActivity2 already on top, which then receives them
     * through onNewIntent.
     */
    @SuppressWarnings("deprecation")
    private static void showPushNotification(Context context, PushMessage pushMessage) {

        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, MainActivity2.class);
        notificationIntent.putExtra("t", pushMessage.type);
        notificationIntent.putExtra("i", pushMessage.massageId);
        notificationIntent.putExtra("body", pushMessage.body);
        notificationIntent.putExtra("title", pushMessage.title);
        notificationIntent.putExtra("parameter", pushMessage.param);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Ids fall in 0..199, so two pushes can draw the same id, and the newer one then replaces
        // the older. The id is the request code too, so each notification has its own PendingIntent.
        int random = new Random().nextInt(200);
        PendingIntent appIntent = PendingIntent.getActivity(context, random, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setContentTitle(pushMessage.title)
                .setContentText(pushMessage.body)
                .setContentIntent(appIntent)
                .setSmallIcon(R.drawable.smallpushicon)
                .setColor(context.getResources().getColor(R.color.green_light))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
                .setWhen(when)
                .build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // number starts at 0 on a freshly built notification, so this makes it 1.
        notification.number += 1;

        notificationManager.notify(random, notification);

        // +1 unread push count
        String pushNumberStr = PrefsCache.getSignInString(context, "push_icon_number");
        // A stored "4" gives a badge of "5"; a stored "" is treated as "0" and gives "1".
        pushNumberStr = "".equals(pushNumberStr) ? "0" : pushNumberStr;
        int newNumber = Integer.parseInt(pushNumberStr) + 1;
        PushReporter.setBadgeNumber(context, newNumber + "");
    }
}
