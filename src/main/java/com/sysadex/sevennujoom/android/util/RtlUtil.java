package com.sysadex.sevennujoom.android.util;

import android.view.View;

/**
 * Lays a view out from right to left (children in mirrored order) for right-to-left languages.
 */
public class RtlUtil {

    public static void mirror(View view, boolean rtl) {
        if (view != null) {
            // A null view is ignored. Passing false sets left to right explicitly, so the view
            // does not inherit its parent's direction.
            view.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }
}
