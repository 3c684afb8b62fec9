package com.sysadex.sevennujoom.android.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Short notices about the network (poor, timed out, none). The same notice is not repeated within
 * a few seconds, so a burst of failures shows it once.
 */
public class NetworkMessage {

    private static final long REPEAT_INTERVAL = 3000L;

    private static NetworkMessage instance;

    private final Context context;
    private String lastMessage;
    /**
     * Together with the null lastMessage, this lets the first notice always show.
     */
    private int lastCode = Integer.MIN_VALUE;
    private long lastShownAt;

    private NetworkMessage(Context context) {
        // The application context is kept, since the single instance outlives every activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkMessage getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMessage(context);
        }
        return instance;
    }

    public void show(String message) {
        showMessage(message, 0);
    }

    /**
     * @param errorCode what went wrong (a NetworkError ordinal or an HTTP status)
     */
    public void showMessage(String message, int errorCode) {
        // elapsedRealtime is not changed by the user setting the clock.
        long now = SystemClock.elapsedRealtime();
        // A notice is dropped only when text and code both match the last shown one and less than
        // 3 s have passed; a null message is never shown. For example the same notice at 0 s and
        // 2.5 s shows once, and again at 3.1 s. lastShownAt moves only when a notice shows, so a
        // steady stream shows once every 3 s.
        if (message == null || (message.equals(lastMessage) && errorCode == lastCode
                && now - lastShownAt < REPEAT_INTERVAL)) {
            return;
        }
        lastMessage = message;
        lastCode = errorCode;
        lastShownAt = now;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
