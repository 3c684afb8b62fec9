/*
 * Settings screen for message alerts. One switch turns notification, sound and vibration on or off
 * together, and a button clears conversations after confirmation, then closes with RESULT_OK.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.ChatHelper;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.chest.im.ImManager;

public class MessageSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private SwitchCompat voiceSwitch;

    private TextView clearAllButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        toolbar.setTitle(R.string.settings);

        findViews();
        bindViewEvent();
    }

    private void bindViewEvent() {
        clearAllButton.setOnClickListener(this);
        voiceSwitch.setOnCheckedChangeListener(this);
        // setSwitchPadding takes pixels, so this is a 40 px gap between the text and the switch.
        voiceSwitch.setSwitchPadding(40);
    }

    private void findViews() {
        clearAllButton = (TextView) findViewById(R.id.tv_clear_all_message_btn);
        voiceSwitch = (SwitchCompat) findViewById(R.id.voice_switch_btn);
        // The initial state reflects only the stored notify flag, even though toggling writes all
        // three flags.
        voiceSwitch.setChecked(PrefsCache.getSignInFlag(this, ImManager.notifyKey));
    }

    /**
     * Sets the three ImManager flags in memory and stores them under their three keys, always to
     * the same value, so they cannot be chosen separately here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.voice_switch_btn:
                ImManager.vibrateEnabled = isChecked;
                ImManager.notifyEnabled = isChecked;
                ImManager.soundEnabled = isChecked;

                PrefsCache.setSignInFlag(this, ImManager.notifyKey, isChecked);
                PrefsCache.setSignInFlag(this, ImManager.soundKey, isChecked);
                PrefsCache.setSignInFlag(this, ImManager.vibrateKey, isChecked);
                break;
        }
    }

    /**
     * A null negative listener means Cancel only dismisses the dialog.
     */
    private static void showClearConfirmDialog(Activity context, DialogInterface.OnClickListener l) {
        new AlertDialog.Builder(context).setMessage(R.string.messages_delete_warn)
                .setPositiveButton(context.getString(R.string.confirm), l)
                .setNegativeButton(context.getString(R.string.cancel), null).create().show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_clear_all_message_btn:
                // Only the positive button deletes; afterwards the activity reports RESULT_OK to
                // its caller and finishes.
                showClearConfirmDialog(this, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ChatHelper.deleteConversation2(MyApplication.appVersionName, true);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }
}
