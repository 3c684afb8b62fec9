/*
 * Turns a toolbar's elevation on at 4 dp, converted to pixels for the screen, or off at zero; a
 * null view is ignored.
 */
package com.sysadex.sevennujoom.android.utils;

import android.view.View;

import com.sysadex.sevennujoom.android.util.DensityUtil;

/**
 * The shadow under a toolbar.
 */
public class ToolbarUtils {

    public static final float SHADOW_DP = 4f;

    public static void setShadow(View toolbar, boolean shadow) {
        if (toolbar != null) {
            toolbar.setElevation(shadow ? DensityUtil.dip2px(toolbar.getContext(), SHADOW_DP) : 0f);
        }
    }
}
