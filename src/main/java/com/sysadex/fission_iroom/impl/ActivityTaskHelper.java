package com.sysadex.fission_iroom.impl;

import android.app.Activity;

import com.sysadex.fission_iroom.api.UiTaskRunner;

/**
 * Runs a task on the UI thread for the room's activity, unless the activity is finishing or gone
 * by then.
 */
public class ActivityTaskHelper {

    private final Activity activity;
    private final UiTaskRunner uiTaskRunner;

    public ActivityTaskHelper(Activity activity, UiTaskRunner uiTaskRunner) {
        this.activity = activity;
        this.uiTaskRunner = uiTaskRunner;
    }

    /**
     * The check is made on the UI thread just before the task runs, not when it is queued. A
     * server reply that arrives after the activity starts finishing is therefore dropped.
     */
    public void run(final Runnable task) {
        uiTaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isDestroyed needs API level 17 or higher.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    task.run();
                }
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }
}
