/*
 * Puts a blast button in the actions slot and a full-width flash text over the room. A tap on the
 * button needs a logged-in user and at least one blast left, then asks for confirmation. On OK a
 * blast request goes to the server. On success, the count is set from the reply and written to
 * shared preferences; on failure, a toast shows the error code. Blast pushes for the room are
 * handled separately: each one shows its sender in the flash. The confirm dialog is closed by a
 * back press or by release().
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.SharedPrefs;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.RoomPushEvent;
import com.sysadex.sevennujoom.chat.jsonbean.MsgBlast;
import com.sysadex.sevennujoom.chat.listener.BackPressHandler;

/**
 * The blasts of a guild room: a button with the user's blasts left (kept under "<user id>blast");
 * a confirmed blast is sent to the server, which answers with the blasts left, and every blast of
 * the room (a push) flashes across the room with its sender's name.
 */
public class BlastPresenter implements ChatEventListener, BackPressHandler {

    private static final long FLASH_MILLIS = 3000;

    private final Activity activity;
    private final int roomId;
    private final Button button;
    private final FrameLayout frame;
    private final TextView flash;
    /**
     * The count never goes below 0, because setBlastCount clamps it. It starts at 0 until
     * setBlastCount is called again.
     */
    private int blastCount;
    /**
     * This is the last confirm dialog shown, kept so that handleBackPress and release can dismiss
     * it.
     */
    private AlertDialog dialog;

    public BlastPresenter(View contentView, EventSender eventSender, Activity activity, int roomId) {
        this.activity = activity;
        this.roomId = roomId;
        button = new Button(activity);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_ACTIONS).addView(button);
        frame = ChatRoomViews.overlay(contentView);
        flash = new TextView(activity);
        flash.setBackgroundColor(0xccff5722);
        flash.setTextColor(0xffffffff);
        flash.setGravity(Gravity.CENTER);
        flash.setVisibility(View.GONE);
        frame.addView(flash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBlastCount(0);
    }

    public void setBlastCount(int count) {
        // A negative count, for example -2 from the server, is shown and stored as 0.
        blastCount = Math.max(0, count);
        button.setText(activity.getString(R.string.blast_count, blastCount));
    }

    private void confirm() {
        if (!MyApplication.isLogin()) {
            com.sysadex.sevennujoom.android.navigation.RechargeNavigator.openLogin(activity);
            return;
        }
        // With no blasts left, a toast is shown instead of the dialog, so no request is sent.
        if (blastCount <= 0) {
            Toast.makeText(activity, R.string.blast_none_left, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.blast_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        blast();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void blast() {
        ChatRoomApi.call(ChatRoomApi.blast(String.valueOf(roomId)), JSONObject.class, new ChatRoomApi.Reply<JSONObject>() {
            @Override
            public void onReply(int code, JSONObject data) {
                if (code == 0) {
                    // When the reply carries no "left" key, the count falls back to one less than
                    // the local count, for example 3 becomes 2.
                    int left = data != null && data.containsKey("left") ? data.getIntValue("left") : blastCount - 1;
                    setBlastCount(left);
                    // The value stored is the one after clamping, so it matches what the button
                    // shows.
                    SharedPrefs.put(activity, MyApplication.getUserField(1) + "blast", blastCount);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.blast_not_sent, code), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == RoomPushEvent.TYPE && ((RoomPushEvent) event).getCommandId() == ChatRoomApi.COMMAND_BLAST) {
            MsgBlast blast = ((RoomPushEvent) event).getInfo(MsgBlast.class);
            if (blast != null) {
                flash.setText(activity.getString(R.string.blast_flash, blast.nickName));
                flash.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting it again restarts the timer. A second
                // blast 2 s after the first therefore stays visible for a full 3 s after the
                // second one.
                flash.removeCallbacks(hide);
                flash.postDelayed(hide, FLASH_MILLIS);
            }
        }
    }

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            flash.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean handleBackPress() {
        // The back press is consumed only when a dialog is actually on screen; otherwise the
        // screen handles it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public void release() {
        // The pending hide is cancelled before the flash is detached, so it cannot run on a
        // removed view.
        flash.removeCallbacks(hide);
        frame.removeView(flash);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
