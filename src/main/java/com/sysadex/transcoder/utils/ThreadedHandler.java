/*
 * Couples a Handler with its own HandlerThread. create starts the thread before the constructor
 * reads its looper, and quit stops that looper.
 */
package com.sysadex.transcoder.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Keep;

@Keep
public class ThreadedHandler extends Handler {

    private final HandlerThread mThread;

    private ThreadedHandler(final HandlerThread thread) {
        super(thread.getLooper());
        mThread = thread;
    }

    public static ThreadedHandler create(final String name) {
        final HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new ThreadedHandler(thread);
    }

    public void quit() {
        mThread.quit();
    }
}
