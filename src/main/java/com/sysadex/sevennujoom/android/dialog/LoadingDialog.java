/*
 * Shows a cancelable loading view in the waiting theme that touches outside its window cannot
 * close.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sysadex.sevennujoom.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.ShowWaitingDialogTheme);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException.
		setOwnerActivity((Activity) context);
		setContentView(R.layout.dialog_loading_view);
		initDefaults();

		configure();
	}

	private void initDefaults() {

	}

	private void configure() {
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

			}
		});
	}

}
