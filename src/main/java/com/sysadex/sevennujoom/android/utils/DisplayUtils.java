package com.sysadex.sevennujoom.android.utils;

import android.content.Context;

import com.sysadex.sevennujoom.android.helper.DensityUtils;

/**
 * dp to pixels of a Context (see DensityUtils).
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
