package com.sysadex.sevennujoom.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * The app's settings file ("app_status"). Missing strings read as "", missing numbers as 0.
 * Writes go to disk in the background; {@link #flush(Context)} waits for them.
 */
public class PrefsUtil {

    public static final String PREFS_NAME = "app_status";

    /** A notice waits to be shown (see DialogUtil2.showNoticeDialog). */
    public static final String KEY_PENDING_NOTICE = "pending_notice";
    public static final String KEY_NOTICE_TITLE = "notice_title";
    public static final String KEY_NOTICE_BODY = "notice_body";
    public static final String KEY_NOTICE_URL = "notice_url";
    /** Prefixed by a union id: the send time of the union chat hint last shown. */
    public static final String KEY_UNION_CHAT_TIME = "_union_chat_time";
    /** Followed by a user id: the last time that user sent in the union chat. */
    public static final String KEY_LAST_SEND_TIME = "last_send_time_";

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application, so calls without an Activity read the same
        // file.
        Context c = context != null ? context : MyApplication.getInstance();
        // MODE_PRIVATE keeps the file to this app.
        return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // The default is "", so callers test with TextUtils.isEmpty rather than for null.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply returns at once and writes later; reads right after already see the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // A missing key and a stored 0 read the same.
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs(null).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs(null).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean hasPendingNotice(Context context) {
        // False when the key was never written.
        return prefs(context).getBoolean(KEY_PENDING_NOTICE, false);
    }

    /**
     * Writes everything put so far to disk before it returns.
     */
    public static void flush(Context context) {
        // Unlike the apply calls above, commit blocks the calling thread until the write is done.
        prefs(context).edit().commit();
    }
}
