package com.sysadex.sevennujoom.android.utils;

import android.view.View;

/**
 * Lays a popup's view out from right to left when the app is in Arabic.
 */
public class ArabicLayoutHelper {

    public static void apply(View view, boolean arabic) {
        if (view != null) {
            view.setLayoutDirection(arabic ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        }
    }
}
