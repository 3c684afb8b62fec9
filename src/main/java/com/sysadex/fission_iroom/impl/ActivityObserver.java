/*
 * Watches the application's lifecycle callbacks from construction on and ignores every event
 * except the destruction of its own activity.
 */
package com.sysadex.fission_iroom.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sysadex.fission_iroom.api.Logger;

/**
 * Tells its listener when the room's activity is destroyed, so that the room is left and its
 * players and transcoder are let go with it.
 */
public class ActivityObserver {

    public interface Listener {
        void onActivityDestroyed();
    }

    private final Activity activity;
    private final Logger logger;
    /**
     * May stay null, in which case the destruction is only logged.
     */
    private Listener listener;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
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
                logger.info("ActivityObserver", "activity destroyed");
                // Unregisters before calling the listener, so this observer reports the
                // destruction at most once.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                if (listener != null) {
                    listener.onActivityDestroyed();
                }
            }
        }
    };

    public ActivityObserver(Activity activity, Logger logger) {
        this.activity = activity;
        this.logger = logger;
        activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Lets the owner stop watching before the activity is destroyed; after that the listener is
     * never told.
     */
    public void stop() {
        activity.getApplication().unregisterActivityLifecycleCallbacks(callbacks);
    }
}
