package com.sysadex.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Business-flow log: each line carries a tag and a category (for example "HOST_AUDIENCE_LINK"), goes
 * to logcat and is kept in a bounded in-memory list that can be read back. Callers test
 * {@link #enabled} before building their messages.
 */
public class AppLog {

    /**
     * When false, log() writes nothing, neither to logcat nor to the kept lines.
     */
    public static boolean enabled = true;

    /**
     * Once the list grows past this, the oldest line is dropped, so at most 500 lines are kept.
     */
    private static final int MAX_LINES = 500;
    private static AppLog instance;

    private final List<String> lines = new ArrayList<>();
    /**
     * SimpleDateFormat is not thread-safe. It is used only inside the synchronized log().
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    protected AppLog() {
    }

    public static synchronized AppLog getInstance() {
        if (instance == null) {
            instance = new AppLog();
        }
        return instance;
    }

    public synchronized void log(String tag, String category, String message) {
        if (!enabled) {
            return;
        }
        String line = "[" + category + "] " + message;
        Log.i(tag, line);
        lines.add(timeFormat.format(new Date()) + " " + tag + " " + line);
        if (lines.size() > MAX_LINES) {
            lines.remove(0);
        }
    }

    public synchronized List<String> getLines() {
        // Returns a copy, so readers can go through it while logging goes on.
        return new ArrayList<>(lines);
    }
}
