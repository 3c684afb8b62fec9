package com.sysadex.sevennujoom.android.dialog;

/**
 * The choice made in a confirm dialog.
 */
public interface ConfirmCallback {

    void onConfirm();

    /**
     * The dialog was left without confirming.
     */
    void onCancel();
}
