package com.sysadex.sevennujoom.android.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard: shows and hides it for a field or a window, and measures it as the part of the
 * window that the visible frame leaves uncovered at the bottom.
 */
public class KeyboardUtils {

    /** Below this height (in dp) an uncovered strip is taken for a navigation bar, not a keyboard. */
    private static final int MIN_KEYBOARD_DP = 100;

    public static int getKeyboardHeight(View view) {
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        return covered > DensityUtil.dip2px(view.getContext(), MIN_KEYBOARD_DP) ? covered : 0;
    }

    public static boolean isKeyboardShown(View view) {
        return getKeyboardHeight(view) > 0;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = manager(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = manager(context);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        hideKeyboard(context, editText);
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = manager(context);
        if (imm != null && editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private static InputMethodManager manager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
