/*
 * Turns each received push broadcast into a single status-bar notification. onReceive passes the
 * "alert" extra to showNotification. That method builds a notification titled with the app's
 * label, with the app icon and the default notification sound, and tapping it opens the app's
 * launch activity. The notification id is fixed, so a new push replaces the one already shown
 * instead of stacking.
 */
package com.sysadex.sevennujoom.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class GCMPushBroadCast extends BroadcastReceiver {
    /**
     * Fixed id used both for notify and as the PendingIntent request code, which is why each push
     * overwrites the previous notification.
     */
    protected static int notificationId = 341;
    protected static int pendingRequestCode = 365;
    /**
     * Created lazily on first use and then kept for the lifetime of this receiver instance.
     */
    protected NotificationManager notificationManager = null;

    public void showNotification(Context context, String content, boolean playsound) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        try {
            String name = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            String packagename = context.getApplicationInfo().packageName;


            String appName = name;
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context).setSmallIcon(context.getApplicationInfo().icon).
                    setSound(
                            defaultSound).setWhen(System.currentTimeMillis()).setAutoCancel(true);

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
            // FLAG_UPDATE_CURRENT with the same request code reuses an existing PendingIntent and
            // updates its intent rather than creating a second one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notiBuilder.setContentTitle(appName);
            notiBuilder.setTicker(content);
            notiBuilder.setContentText(content);
            notiBuilder.setContentIntent(pendingIntent);

            Notification notification = notiBuilder.build();
            notificationManager.notify(notificationId, notification);

        } catch (Exception e) {
            // Any failure while building or posting is only printed, so the receiver still returns
            // normally.
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("info", "gcmpush onreceive");
        showNotification(context, intent.getStringExtra("alert"), true);
    }
}
