/*
 * Builds a full-screen confirm dialog from the shared base layout, showing the summoning user's
 * nickname before the guild text. Both buttons send their clicks to the dialog's own onClick,
 * which always dismisses first and passes only a confirm press on to the caller's listener. show
 * refuses to open over a finishing activity.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.MsgGuildConvoke;

/**
 * A guild's summons: who calls the members together, with a button to go to the guild (the given
 * listener) and one to let it pass.
 */
public class GuildConvokeDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final View.OnClickListener goListener;
    private final TextView contentText;
    private final TextView cancelButton;
    private final TextView goButton;

    public GuildConvokeDialog(Activity activity, MsgGuildConvoke convoke, View.OnClickListener goListener) {
        super(activity, R.style.full_screen_dialog);
        this.activity = activity;
        this.goListener = goListener;
        setContentView(R.layout.dialog_base_v3);
        contentText = (TextView) findViewById(R.id.tv_dialog_base_content);
        cancelButton = (TextView) findViewById(R.id.tv_dialog_base_left);
        goButton = (TextView) findViewById(R.id.tv_dialog_base_right);
        contentText.setText(convoke.nickName + ": " + activity.getString(R.string.discover_guild));
        cancelButton.setText(R.string.cancel);
        goButton.setText(R.string.confirm);
        cancelButton.setOnClickListener(this);
        goButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Showing a dialog for a finishing activity can fail with a window token error, so the
        // call is skipped.
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so it is closed whatever the listener
        // does; a cancel press ends here.
        dismiss();
        // The button is found by identity, and a null listener makes the go button act like
        // cancel.
        if (v == goButton && goListener != null) {
            goListener.onClick(v);
        }
    }
}
