/*
 * Shows a message with one or two text buttons and, on a tap, dismisses itself and then calls the
 * View.OnClickListener given for that button. Callers use showSingleButton, which hides the left
 * button and blocks cancelling, or showTwoButtons; both fill the views and show only while the
 * context Activity is not finishing.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for the finishing check before showing; both show methods cast it to Activity, so any
     * other context throws ClassCastException there.
     */
    private Context context;
    TextView contentText;
    TextView leftButton;
    TextView rightButton;

    View.OnClickListener rightListener;
    View.OnClickListener leftListener;

    public TwoButtonDialog(Context context) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        initViews();
    }

    void initViews() {
        setContentView(R.layout.dialog_base_v3);
        contentText = (TextView) findViewById(R.id.tv_dialog_base_content);
        leftButton = (TextView) findViewById(R.id.tv_dialog_base_left);
        rightButton = (TextView) findViewById(R.id.tv_dialog_base_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void showSingleButton(String content, String right, View.OnClickListener listener) {
        contentText.setText(content);
        // INVISIBLE keeps the left button's space in the layout; with back and outside touch
        // disabled, the right button is the way out unless code dismisses the dialog.
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setText(right);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.rightListener = listener;

        if (context != null) {

            // Showing is skipped once the Activity is finishing.
            if (!((Activity) context).isFinishing()) {
                show();
            }
        }
    }

    public void showTwoButtons(String content, String left, String right,
            View.OnClickListener leftListener, View.OnClickListener rightListener) {
        contentText.setText(content);
        leftButton.setText(left);
        rightButton.setText(right);
        this.leftListener = leftListener;
        this.rightListener = rightListener;

        if (context != null) {

            if (!((Activity) context).isFinishing()) {
                show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses whichever button was tapped, then runs that button's listener if one was
        // given.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_dialog_base_right:
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                break;
            case R.id.tv_dialog_base_left:
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                break;
        }
    }
}
