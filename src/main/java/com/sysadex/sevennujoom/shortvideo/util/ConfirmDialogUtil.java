/*
 * Builds and shows two dialogs and returns each one already showing. One is an AlertDialog with
 * cancel and yes buttons; the other is a non-cancelable loading dialog built in code. The
 * two-listener show passes straight to showConfirmDialog, and createLoadingDialog and the one-text
 * show pass to showLoadingDialog. Callers keep the returned Dialog to dismiss it; for a loading
 * dialog they find its label through R.id.tv_load to change the text.
 */
package com.sysadex.sevennujoom.shortvideo.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

/**
 * The short-video dialogs: a yes/no question, and a loading dialog whose text (R.id.tv_load) the
 * caller updates with the progress.
 */
public final class ConfirmDialogUtil {

    private ConfirmDialogUtil() {
    }

    /**
     * Asks message; cancel and ok are told of the chosen button, and each dismisses the dialog
     * itself.
     */
    public static Dialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener cancel,
                                           DialogInterface.OnClickListener ok) {
        // Cancelable, so back or an outside tap closes it without calling either listener; a null
        // listener still gives a button that just closes it.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(R.string.sv_cancel, cancel)
                .setPositiveButton(R.string.sv_cancle_yes, ok)
                .setCancelable(true)
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog show(Context context, String message, DialogInterface.OnClickListener cancel,
                              DialogInterface.OnClickListener ok) {
        return showConfirmDialog(context, message, cancel, ok);
    }

    /**
     * Shows a loading dialog with text; it stays until the caller dismisses it.
     */
    public static Dialog showLoadingDialog(Context context, String text) {
        // A plain Dialog with its title removed, so only the spinner and label show.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp of padding, which is 48 px at density 3.
        int padding = DensityUtils.Companion.dp2px(16f);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView label = new TextView(context);
        // This id is how the caller reaches the label, through dialog.findViewById, to update the
        // progress text.
        label.setId(R.id.tv_load);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setText(text);
        layout.addView(label);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // Half-see-through black behind the white text; the window is checked because
            // getWindow can be null.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        }
        // Neither back nor an outside tap closes it; it stays until dismiss is called.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context, String text) {
        return showLoadingDialog(context, text);
    }

    public static Dialog show(Context context, String text) {
        return showLoadingDialog(context, text);
    }
}
