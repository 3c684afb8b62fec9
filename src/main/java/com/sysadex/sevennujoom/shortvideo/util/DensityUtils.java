package com.sysadex.sevennujoom.shortvideo.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes for the short-video screens, from the display's metrics (no context needed), and the
 * fitting of title bars below a transparent status bar. The screens reach the one helper through
 * several names (Companion, Dp, INSTANCE, instance, util) or its static adjustPadding.
 */
public final class DensityUtils {
    /**
     * One shared instance; the other names below point at this same object.
     */
    public static final Companion Companion = new Companion();
    public static final Companion Dp = Companion;
    public static final Companion INSTANCE = Companion;
    public static final Companion instance = Companion;
    public static final Companion util = Companion;

    private DensityUtils() {
    }

    /**
     * Puts the status bar height into the view's top padding.
     */
    public static void adjustPadding(View view) {
        Companion.applyStatusBarPadding(view);
    }

    public static final class Companion {
        private Companion() {
        }

        private static DisplayMetrics metrics() {
            // System resources need no context, but they describe the whole display rather than
            // any activity's own configuration.
            return Resources.getSystem().getDisplayMetrics();
        }

        public int dp2px(float dp) {
            // Rounded to the nearest pixel: 16 dp at density 2.0 is 32 px.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
        }

        public int dpToPx(float dp) {
            return dp2px(dp);
        }

        public int getScreenWidth() {
            return metrics().widthPixels;
        }

        public int getScreenHeight() {
            return metrics().heightPixels;
        }

        public int getStatusBarHeight() {
            Resources resources = Resources.getSystem();
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            // When the platform has no such dimension, 24 dp is assumed.
            return id > 0 ? resources.getDimensionPixelSize(id) : dp2px(24f);
        }

        /**
         * Adds the status bar height to the view's top padding.
         */
        public void applyStatusBarPadding(View view) {
            if (view != null) {
                // Adds to the padding already there, so calling it twice pushes the content down
                // twice.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                        view.getPaddingRight(), view.getPaddingBottom());
            }
        }

        /**
         * Moves the view below the status bar by its top margin.
         */
        public void fitStatusBar(View view) {
            if (view == null) {
                return;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only margin-aware layout params take a top margin, and it replaces the old one
            // rather than adding. Other params fall back to top padding.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = getStatusBarHeight();
                view.setLayoutParams(params);
            } else {
                applyStatusBarPadding(view);
            }
        }

        public void adjustTitleBar(View titleBar) {
            fitStatusBar(titleBar);
        }
    }
}
