/*
 * Every public entry funnels into the private showToast with either the application instance or a
 * given context. That method drops empty input, hops to the main thread when needed, and keeps a
 * single static Toast slot.
 */
package com.sysadex.sevennujoom.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * Shows toasts from any thread: calls off the main thread are posted to it. One toast is kept, so
 * a new message replaces the one on screen instead of queueing behind it.
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so runnables posted from worker threads run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only read and written on the main thread, because off-thread calls are reposted before they
     * reach it.
     */
    private static Toast toast;

    public static void show(int resId) {
        showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        showToast(MyApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showLong(int resId) {
        showToast(MyApplication.getInstance(), MyApplication.getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    private static void showToast(final Context context, final String text, final int duration) {
        // A null context or a null or empty text is dropped silently and shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters the same method on the main thread, where the looper check now
                    // passes.
                    showToast(context, text, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so the toast does not keep the caller's activity alive.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }
}
