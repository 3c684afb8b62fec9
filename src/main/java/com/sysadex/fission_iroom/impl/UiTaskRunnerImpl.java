/*
 * Implements UiTaskRunner over one Handler bound to the main looper, so all three methods share
 * that queue.
 */
package com.sysadex.fission_iroom.impl;

import android.os.Handler;
import android.os.Looper;

import com.sysadex.fission_iroom.api.UiTaskRunner;

/**
 * Runs tasks on the main looper: at once when already on it, else posted.
 */
public class UiTaskRunnerImpl implements UiTaskRunner {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void runOnUiThread(Runnable task) {
        // When called on the main thread the task runs before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /**
     * Always queued, even on the main thread; removeCallbacks cancels only pending posts of this
     * same Runnable instance.
     */
    @Override
    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
