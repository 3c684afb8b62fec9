package com.sysadex.sevennujoom.link.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sysadex.sevennujoom.R;

/**
 * Asks the host to confirm inviting a user to a link; the listener runs only on confirm.
 */
public class InviteConfirmDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final AlertDialog dialog;

    public InviteConfirmDialog(Context context, final OnConfirmListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.link_invite_confirm)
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
