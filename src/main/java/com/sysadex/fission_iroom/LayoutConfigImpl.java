/*
 * Implements PIiRoom.LayoutConfig as an immutable holder filled from a nested Builder whose
 * setters take any value, null included. build() throws one IllegalStateException listing
 * whichever of its three checked properties are unset. The listener may stay null, and the drag
 * settings fall back to false and zero. No equals or hashCode is defined, so two configs are equal
 * only when they are the same object.
 */
package com.sysadex.fission_iroom;

import android.app.Activity;
import android.view.ViewGroup;

import com.sysadex.fission_iroom.window.UserWindow;
import com.sysadex.fission_iroom.window.UserWindowUpdateListener;

import java.util.List;

/**
 * The window layout of a peer (PIiRoom.LayoutConfig): the activity, the root layout the windows
 * are put in, the windows, their listener and the drag settings. The activity, root layout and
 * windows are required.
 */
final class LayoutConfigImpl extends PIiRoom.LayoutConfig {

    private final Activity activity;
    private final ViewGroup rootLayout;
    private final List<UserWindow> initWindows;
    private final UserWindowUpdateListener userWindowUpdateListener;
    private final boolean draggable;
    private final int dragDistanceThreshold;
    private final long pressTimeThreshold;

    /**
     * Copies the builder's values. The window list is kept by reference, so later changes to it
     * show through initWindows().
     */
    private LayoutConfigImpl(Builder builder) {
        this.activity = builder.activity;
        this.rootLayout = builder.rootLayout;
        this.initWindows = builder.initWindows;
        this.userWindowUpdateListener = builder.userWindowUpdateListener;
        this.draggable = builder.draggable;
        this.dragDistanceThreshold = builder.dragDistanceThreshold;
        this.pressTimeThreshold = builder.pressTimeThreshold;
    }

    @Override
    public Activity activity() {
        return activity;
    }

    @Override
    public ViewGroup rootLayout() {
        return rootLayout;
    }

    @Override
    public List<UserWindow> initWindows() {
        return initWindows;
    }

    @Override
    public UserWindowUpdateListener userWindowUpdateListener() {
        return userWindowUpdateListener;
    }

    @Override
    public boolean draggable() {
        return draggable;
    }

    @Override
    public int dragDistanceThreshold() {
        return dragDistanceThreshold;
    }

    @Override
    public long pressTimeThreshold() {
        return pressTimeThreshold;
    }

    /**
     * Leaves out the update listener, unlike the other properties.
     */
    @Override
    public String toString() {
        return "LayoutConfig{activity=" + activity + ", rootLayout=" + rootLayout + ", initWindows=" + initWindows
                + ", draggable=" + draggable + ", dragDistanceThreshold=" + dragDistanceThreshold
                + ", pressTimeThreshold=" + pressTimeThreshold + "}";
    }

    /**
     * Setters overwrite without any checks. Unset primitives keep Java's defaults, so draggable is
     * false and both thresholds are 0 unless they are set.
     */
    static final class Builder extends PIiRoom.LayoutConfig.Builder {
        private Activity activity;
        private ViewGroup rootLayout;
        private List<UserWindow> initWindows;
        private UserWindowUpdateListener userWindowUpdateListener;
        private boolean draggable;
        private int dragDistanceThreshold;
        private long pressTimeThreshold;

        @Override
        public PIiRoom.LayoutConfig.Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        @Override
        public PIiRoom.LayoutConfig.Builder rootLayout(ViewGroup rootLayout) {
            this.rootLayout = rootLayout;
            return this;
        }

        @Override
        public PIiRoom.LayoutConfig.Builder initWindows(List<UserWindow> userWindows) {
            this.initWindows = userWindows;
            return this;
        }

        /**
         * This property may be left null; build() does not check it, so userWindowUpdateListener()
         * can return null.
         */
        @Override
        public PIiRoom.LayoutConfig.Builder userWindowUpdateListener(UserWindowUpdateListener listener) {
            this.userWindowUpdateListener = listener;
            return this;
        }

        @Override
        public PIiRoom.LayoutConfig.Builder draggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        @Override
        public PIiRoom.LayoutConfig.Builder dragDistanceThreshold(int threshold) {
            this.dragDistanceThreshold = threshold;
            return this;
        }

        @Override
        public PIiRoom.LayoutConfig.Builder pressTimeThreshold(long threshold) {
            this.pressTimeThreshold = threshold;
            return this;
        }

        @Override
        public PIiRoom.LayoutConfig build() {
            // For example, a builder with only activity set fails with "Missing required
            // properties: rootLayout initWindows".
            String missing = "";
            if (activity == null) {
                missing += " activity";
            }
            if (rootLayout == null) {
                missing += " rootLayout";
            }
            if (initWindows == null) {
                missing += " initWindows";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new LayoutConfigImpl(this);
        }
    }
}
