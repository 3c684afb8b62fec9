package com.sysadex.sevennujoom.link.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sysadex.sevennujoom.R;

/**
 * Asks to confirm hanging up the co-host link; the listener runs only on confirm.
 */
public class LinkEndDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog dialog;

    public LinkEndDialog(Context context, final OnConfirmListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.link_end_confirm)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
