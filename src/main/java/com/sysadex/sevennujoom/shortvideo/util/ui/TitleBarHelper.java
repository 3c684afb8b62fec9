package com.sysadex.sevennujoom.shortvideo.util.ui;

import android.view.View;

import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;

/**
 * Fits a title bar below the transparent status bar.
 */
public final class TitleBarHelper {
    private TitleBarHelper() {
    }

    public static void adjust(View titleBar) {
        // Sets the top margin when the params allow it, else adds to the top padding.
        DensityUtils.Companion.fitStatusBar(titleBar);
    }
}
