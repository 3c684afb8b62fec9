/*
 * Keeps one prompt holder per activity and replaces it when another activity asks. The holder
 * makes a single TwoButtonDialog the first time it is needed, and each show call fills it with new
 * text and a confirm button that dismisses it. Calls made for a finishing activity are ignored.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.view.View;

import com.sysadex.sevennujoom.R;

/**
 * One prompt per activity with a single confirm button; a new prompt while one is showing replaces
 * its text.
 */
public class PromptDialog {

    private static PromptDialog instance;

    private final Activity activity;
    private TwoButtonDialog dialog;

    private PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public static synchronized PromptDialog getInstance(Activity activity) {
        // Activities are compared by identity, so a new activity gets its own dialog and never
        // reuses one tied to an older window.
        if (instance == null || instance.activity != activity) {
            instance = new PromptDialog(activity);
        }
        return instance;
    }

    public void show(String text) {
        if (activity.isFinishing()) {
            return;
        }
        // Reusing the one dialog is what makes a second prompt replace the first instead of
        // stacking on it.
        if (dialog == null) {
            dialog = new TwoButtonDialog(activity);
        }
        dialog.showSingleButton(text, activity.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
