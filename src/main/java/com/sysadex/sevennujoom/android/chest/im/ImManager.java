/*
 * Keeps one shared instance that routes the chat client's events to the app. The first getInstance
 * call creates it and loads the three static flags from stored settings.
 * registerConnectionListener attaches both listeners to the client, and each listener reposts its
 * event to the main thread. There, deliver hands the messages to the attached screen callback if
 * one is set, and otherwise counts them, broadcasts, vibrates and plays a sound as the flags
 * allow.
 */
package com.sysadex.sevennujoom.android.chest.im;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.PrefsCache;

import java.util.List;

/**
 * The private chat (IM) connection: once the client logged in, it hands received messages to the
 * open chat screen, or else tells the app of them ("user_message_im") with sound and vibration as
 * the message settings allow; a lost connection goes to the chat screen.
 */
public class ImManager {

    /**
     * Settings keys that getInstance reads into the static flags below, only when it creates the
     * instance.
     */
    public static final String notifyKey = "im_notify_enabled";
    public static final String soundKey = "im_sound_enabled";
    public static final String vibrateKey = "im_vibrate_enabled";

    /**
     * Static and public, so they can be changed at run time; true holds only until the first
     * getInstance loads the stored values.
     */
    public static boolean notifyEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean vibrateEnabled = true;

    private static ImManager instance;

    public interface ConnectionCallback {
        void onDisconnected2();
    }

    public interface MessageCallback {
        void onMessages(List<EMMessage> messages);
    }

    /**
     * Bound to the main looper, so both callbacks and deliver run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionCallback connectionCallback;
    private MessageCallback messageCallback;
    private boolean registered;

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            // The error code is dropped: the callback takes no argument.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (connectionCallback != null) {
                        connectionCallback.onDisconnected2();
                    }
                }
            });
        }
    };

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(messages);
                }
            });
        }
    };

    /**
     * Synchronized so that concurrent first calls create one instance and load the settings once.
     */
    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
            Context context = MyApplication.getInstance();
            notifyEnabled = PrefsCache.getSignInFlag(context, notifyKey);
            soundEnabled = PrefsCache.getSignInFlag(context, soundKey);
            vibrateEnabled = PrefsCache.getSignInFlag(context, vibrateKey);
        }
        return instance;
    }

    /**
     * Listens to the logged-in client's connection and messages; a second call does nothing.
     */
    public synchronized void registerConnectionListener() {
        if (registered) {
            return;
        }
        registered = true;
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Null detaches the screen, and later messages take the notification path in deliver.
     */
    public void setConnectionCallback(ConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    public void setMessageCallback(MessageCallback callback) {
        this.messageCallback = callback;
    }

    private void deliver(List<EMMessage> messages) {
        // An attached screen gets every message, with no count, broadcast, vibration or sound.
        if (messageCallback != null) {
            messageCallback.onMessages(messages);
            return;
        }
        // With notifications off and no screen attached, the messages are dropped.
        if (!notifyEnabled) {
            return;
        }
        Context context = MyApplication.getInstance();
        // Added before the broadcast, so receivers already see the new total: 2 unread plus a
        // batch of 3 gives 5.
        MyApplication.unreadNewsCount += messages.size();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("user_message_im"));
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 200 ms; a device with no vibrator service is skipped.
                vibrator.vibrate(200);
            }
        }
        if (soundEnabled) {
            // Uses the default notification sound; when no ringtone is found, nothing plays.
            Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }
}
