/*
 * Shows one of two fixed reward texts in the shared base layout, with the left button hidden and
 * the confirm button only dismissing. The text is chosen once, in the constructor, from the type
 * argument, and show skips the call when the activity is finishing.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

/**
 * Tells an invited user about the invitation reward: type 1 is the coin reward of a new invited
 * user, any other type the level reward.
 */
public class InviteDialog extends Dialog {

    public static final int TYPE_COIN = 1;

    private final Activity activity;

    public InviteDialog(Activity activity, int type) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_base_v3);
        TextView contentText = (TextView) findViewById(R.id.tv_dialog_base_content);
        TextView leftButton = (TextView) findViewById(R.id.tv_dialog_base_left);
        TextView okButton = (TextView) findViewById(R.id.tv_dialog_base_right);
        // Only exactly 1 picks the coin text; 0, 2 or any other value shows the level text.
        contentText.setText(type == TYPE_COIN ? R.string.invite_entrance_coin : R.string.invite_entrance_level);
        // Invisible rather than gone, so the confirm button keeps its place in the layout.
        leftButton.setVisibility(View.INVISIBLE);
        okButton.setText(R.string.confirm);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (!activity.isFinishing()) {
            super.show();
        }
    }
}
