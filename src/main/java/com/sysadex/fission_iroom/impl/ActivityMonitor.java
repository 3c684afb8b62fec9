/*
 * Registers lifecycle callbacks on the application at construction and reacts only to events from
 * the one activity it was given. Resume and pause flip a foreground flag, and the listener hears
 * only real changes. Destruction of that activity unregisters the callbacks, just as stop does.
 */
package com.sysadex.fission_iroom.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sysadex.fission_iroom.api.Logger;

/**
 * Follows whether the room's activity is in the foreground (resumed) and tells its listener on
 * each change.
 */
public class ActivityMonitor {

    public interface Listener {
        void onForegroundChanged(boolean foreground);
    }

    private final Activity activity;
    private final Logger logger;
    /**
     * Set after construction. Changes that happen before it is set are recorded in the flag but
     * reported to no one.
     */
    private Listener listener;
    /**
     * Starts true, so a first resume after construction is not reported; the first reported change
     * is a pause.
     */
    private boolean foreground = true;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity) {
                changed(true);
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                changed(false);
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                stop();
            }
        }
    };

    public ActivityMonitor(Activity activity, Logger logger) {
        this.activity = activity;
        this.logger = logger;
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * Repeated resumes or pauses with no change in between are dropped. Example: pause, pause,
     * resume reports false, then true.
     */
    private void changed(boolean nowForeground) {
        if (foreground != nowForeground) {
            foreground = nowForeground;
            logger.info("ActivityMonitor", "foreground " + nowForeground);
            if (listener != null) {
                listener.onForegroundChanged(nowForeground);
            }
        }
    }

    public void stop() {
        activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
    }
}
