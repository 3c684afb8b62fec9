package com.sysadex.sevennujoom.android.servicies;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of a page.
 */
public class KeyboardService {

    /**
     * Hides the keyboard that the focused view of the activity (or its window) has open.
     */
    public void hideKeyboard(Activity activity) {
        // A null activity, or no input method service, does nothing.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Without a focused view the window's decor view gives the token, so the window's keyboard
        // is still hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
