package com.sysadex.sevennujoom.android.ui;

import android.content.Context;
import android.view.View;

import com.sysadex.sevennujoom.android.navigation.ChestAnimator;

/**
 * Panel animations of the live room: a panel slides out to the bottom and is then gone (see
 * ChestAnimator.hideToBottom).
 */
public class ViewAnimHelper {

    public static void slideOut(Context context, View view) {
        // This only forwards; the animation itself lives in ChestAnimator.hideToBottom.
        ChestAnimator.hideToBottom(context, view);
    }
}
