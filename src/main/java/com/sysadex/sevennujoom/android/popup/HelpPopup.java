/*
 * Each show builds a new TextView and wraps it in a focusable PopupWindow, kept in the singleton's
 * single field. Because show always calls dismiss first, that field holds at most the latest
 * popup.
 */
package com.sysadex.sevennujoom.android.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A help text shown in a popup under the view that asked for it; a touch outside closes it. One
 * popup at a time: showing another closes the previous one.
 */
public class HelpPopup {

    private static final HelpPopup instance = new HelpPopup();

    private PopupWindow popupWindow;

    public static HelpPopup getInstance() {
        return instance;
    }

    public void show(Activity activity, View anchor, String text) {
        // dismiss comes before the checks, so a call with a null anchor or empty text still closes
        // the previous popup.
        dismiss();
        if (activity == null || activity.isFinishing() || anchor == null || TextUtils.isEmpty(text)) {
            return;
        }
        // 10 dp of padding is converted to pixels; at density 3 that is 30 px.
        int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
        TextView content = new TextView(activity);
        content.setText(text);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(0xCC000000);
        content.setPadding(pad, pad, pad, pad);
        // Text wraps at two thirds of the screen width; a 1080 px wide screen gives 720 px.
        int maxWidth = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        content.setMaxWidth(maxWidth);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The field is cleared even when the popup was already closed by an outside touch.
        popupWindow = null;
    }
}
