package com.sysadex.sevennujoom.android.dialog;

import android.content.Context;
import android.view.View;

import com.sysadex.sevennujoom.R;

/**
 * Shown when a room cannot be entered (no network, or every retry failed): the network notice
 * with one button that leaves the room. The dialog cannot be dismissed otherwise.
 */
public class ExitDialog {

    private final Context context;
    private final TwoButtonDialog dialog;
    /**
     * Read when show is called, so it has to be set before then.
     */
    private View.OnClickListener exitListener;

    public ExitDialog(Context context) {
        this.context = context;
        this.dialog = new TwoButtonDialog(context);
    }

    public void setOnExitListener(View.OnClickListener listener) {
        this.exitListener = listener;
    }

    public void show() {
        // Several failures may call show in a row; only one notice is opened.
        if (dialog.isShowing()) {
            return;
        }
        dialog.showSingleButton(context.getString(R.string.nonetwork),
                context.getString(R.string.leave_confirm_dialog_finish), exitListener);
    }
}
