/*
 * Holds the settings of one floating text and ties them to a single overlay view. The Builder
 * gathers text, colour, pixel size, rise height and an optional animator or path effect, and build
 * copies them into final fields. attach2Window makes the FloatingTextView once, gives it this
 * object to read the settings from, and adds it to the activity's content frame. startFloating
 * attaches on demand and then has that same view fly from the anchor, so repeated calls reuse one
 * view.
 */
package com.sysadex.sevennujoom.android.views.addone;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A short text (such as "+1") that floats up from a view and fades out. Build it with the text,
 * colour, size and how it moves, attach it to an activity once, then call startFloating with the
 * view it should rise from.
 */
public class FloatingText {

    private final Activity activity;
    private final String text;
    private final int textColor;
    private final int textSize;
    private final int floatingHeight;
    private final FloatingAnimator floatingAnimator;
    private final FloatingPathEffect floatingPathEffect;
    /**
     * Created by attach2Window and reused by every later startFloating; null until then.
     */
    private FloatingTextView floatingTextView;

    private FloatingText(Builder builder) {
        this.activity = builder.activity;
        this.text = builder.text;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.floatingHeight = builder.floatingHeight;
        this.floatingAnimator = builder.floatingAnimator;
        this.floatingPathEffect = builder.floatingPathEffect;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /** Distance in pixels the text rises. */
    public int getFloatingHeight() {
        return floatingHeight;
    }

    public FloatingAnimator getFloatingAnimator() {
        return floatingAnimator;
    }

    public FloatingPathEffect getFloatingPathEffect() {
        return floatingPathEffect;
    }

    /** Adds the floating layer over the activity's content; needed once before startFloating. */
    public void attach2Window() {
        // A second call stops here, so at most one overlay view is added per FloatingText.
        if (floatingTextView != null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        floatingTextView = new FloatingTextView(activity);
        floatingTextView.setFloatingText(this);
        // The view goes into the content container with wrap-content size; flyFrom then positions
        // it with setX and setY relative to this parent.
        content.addView(floatingTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Lets the text rise from the given view. */
    public void startFloating(View anchor) {
        // Attaching on demand means callers may skip attach2Window; the first startFloating does
        // the setup itself.
        if (floatingTextView == null) {
            attach2Window();
        }
        floatingTextView.flyFrom(anchor);
    }

    public static class Builder {
        private final Activity activity;
        private String text = "+1";
        private int textColor = Color.RED;
        private int textSize;
        private int floatingHeight;
        private FloatingAnimator floatingAnimator;
        private FloatingPathEffect floatingPathEffect;

        public Builder(Activity activity) {
            this.activity = activity;
            // Default size and height are in pixels: 14 and 60 density-independent units,
            // truncated. At density 2.0 that is 28 px text and a 120 px rise; at 1.5 it is 21 px
            // and 90 px.
            float density = activity.getResources().getDisplayMetrics().density;
            this.textSize = (int) (14 * density);
            this.floatingHeight = (int) (60 * density);
        }

        public Builder textContent(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * Taken as pixels, since FloatingTextView applies it with COMPLEX_UNIT_PX.
         */
        public Builder textSize(int size) {
            this.textSize = size;
            return this;
        }

        public Builder floatingHeight(int height) {
            this.floatingHeight = height;
            return this;
        }

        /**
         * Left null, FloatingTextView plays its own rise-and-fade instead.
         */
        public Builder floatingAnimator(FloatingAnimator animator) {
            this.floatingAnimator = animator;
            return this;
        }

        public Builder floatingPathEffect(FloatingPathEffect effect) {
            this.floatingPathEffect = effect;
            return this;
        }

        public FloatingText build() {
            return new FloatingText(this);
        }
    }
}
