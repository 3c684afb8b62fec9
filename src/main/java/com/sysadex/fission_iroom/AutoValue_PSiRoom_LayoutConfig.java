/*
 * Holds the views, initial windows, update listener and activity of a PSiRoom.LayoutConfig, filled
 * through a nested Builder whose setters reject null. build() throws one IllegalStateException
 * naming every property left unset. equals and hashCode cover all four properties and accept any
 * PSiRoom.LayoutConfig through its accessors.
 */
package com.sysadex.fission_iroom;

import android.app.Activity;
import android.view.ViewGroup;

import com.sysadex.fission_iroom.window.UserWindow;
import com.sysadex.fission_iroom.window.UserWindowUpdateListener;

import java.util.List;

/**
 * The value class of PSiRoom.LayoutConfig, in the form AutoValue gives it: every property is
 * required, and build() names the ones left unset.
 */
final class AutoValue_PSiRoom_LayoutConfig extends PSiRoom.LayoutConfig {

    private final ViewGroup rootLayout;
    private final List<UserWindow> initWindows;
    private final UserWindowUpdateListener userWindowUpdateListener;
    private final Activity activity;

    /**
     * Keeps the list reference it is given, not a copy. Later changes to the caller's list show
     * through initWindows() and change the results of equals and hashCode.
     */
    private AutoValue_PSiRoom_LayoutConfig(ViewGroup rootLayout, List<UserWindow> initWindows,
                                           UserWindowUpdateListener userWindowUpdateListener, Activity activity) {
        this.rootLayout = rootLayout;
        this.initWindows = initWindows;
        this.userWindowUpdateListener = userWindowUpdateListener;
        this.activity = activity;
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
    public Activity activity() {
        return activity;
    }

    @Override
    public String toString() {
        return "LayoutConfig{rootLayout=" + rootLayout + ", initWindows=" + initWindows + ", userWindowUpdateListener="
                + userWindowUpdateListener + ", activity=" + activity + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PSiRoom.LayoutConfig)) {
            return false;
        }
        PSiRoom.LayoutConfig that = (PSiRoom.LayoutConfig) o;
        // All four fields are non-null after build(), so none of these equals calls can throw. The
        // window lists compare element by element, in order, as the List contract requires.
        return rootLayout.equals(that.rootLayout()) && initWindows.equals(that.initWindows())
                && userWindowUpdateListener.equals(that.userWindowUpdateListener()) && activity.equals(that.activity());
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR scheme as the other config, in field order,
        // so two configs that equals calls equal hash alike.
        int h = 1000003;
        h = h * 1000003 ^ rootLayout.hashCode();
        h = h * 1000003 ^ initWindows.hashCode();
        h = h * 1000003 ^ userWindowUpdateListener.hashCode();
        h = h * 1000003 ^ activity.hashCode();
        return h;
    }

    /**
     * The fields stay null until set. The setters throw NullPointerException on null, so a null
     * here only ever means the property was never set.
     */
    static final class Builder extends PSiRoom.LayoutConfig.Builder {
        private ViewGroup rootLayout;
        private List<UserWindow> initWindows;
        private UserWindowUpdateListener userWindowUpdateListener;
        private Activity activity;

        @Override
        public PSiRoom.LayoutConfig.Builder rootLayout(ViewGroup view) {
            if (view == null) {
                throw new NullPointerException("Null rootLayout");
            }
            this.rootLayout = view;
            return this;
        }

        @Override
        public PSiRoom.LayoutConfig.Builder initWindows(List<UserWindow> windows) {
            if (windows == null) {
                throw new NullPointerException("Null initWindows");
            }
            this.initWindows = windows;
            return this;
        }

        @Override
        public PSiRoom.LayoutConfig.Builder userWindowUpdateListener(UserWindowUpdateListener listener) {
            if (listener == null) {
                throw new NullPointerException("Null userWindowUpdateListener");
            }
            this.userWindowUpdateListener = listener;
            return this;
        }

        @Override
        public PSiRoom.LayoutConfig.Builder activity(Activity activity) {
            if (activity == null) {
                throw new NullPointerException("Null activity");
            }
            this.activity = activity;
            return this;
        }

        @Override
        public PSiRoom.LayoutConfig build() {
            // Each missing name is appended with a leading space. For example, a builder with only
            // rootLayout set fails with "Missing required properties: initWindows
            // userWindowUpdateListener activity".
            String missing = "";
            if (rootLayout == null) {
                missing += " rootLayout";
            }
            if (initWindows == null) {
                missing += " initWindows";
            }
            if (userWindowUpdateListener == null) {
                missing += " userWindowUpdateListener";
            }
            if (activity == null) {
                missing += " activity";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_PSiRoom_LayoutConfig(rootLayout, initWindows, userWindowUpdateListener, activity);
        }
    }
}
