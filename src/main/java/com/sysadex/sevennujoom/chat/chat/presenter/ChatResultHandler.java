package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.RechargeChannelActivity;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.listener.BackPressHandler;

/**
 * The recharge of the room: when the user's coins fall short (BALANCE_SHORT) it offers to
 * recharge, opens the recharge channels for the room, and on coming back with a recharge tells
 * the room that the balance changed.
 */
public class ChatResultHandler implements ChatEventListener, BackPressHandler {

    /**
     * handleActivityResult claims every result with this request code, so no other request of the
     * activity may use it.
     */
    public static final int REQUEST_RECHARGE = 2501;

    private final Activity activity;
    private final EventSender eventSender;
    private AlertDialog dialog;

    public ChatResultHandler(Activity activity, EventSender eventSender) {
        this.activity = activity;
        this.eventSender = eventSender;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // No dialog is opened for a finishing activity. A short balance while the offer already
        // shows does not stack a second dialog.
        if (event.getType() == ChatEvents.BALANCE_SHORT && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.money_no_enough)
                    .setPositiveButton(R.string.go_fill_money, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            openRecharge();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    private void openRecharge() {
        Intent intent = new Intent(activity, RechargeChannelActivity.class);
        try {
            // A null or non-numeric room id throws NumberFormatException and leaves the extra out,
            // as does an id of 0 or below. The channels then open without a room.
            int roomId = Integer.parseInt(ChatRoomStore.getRoomId());
            if (roomId > 0) {
                intent.putExtra("roomId", roomId);
            }
        } catch (NumberFormatException e) {
            // a room id that is not a number is left out
        }
        activity.startActivityForResult(intent, REQUEST_RECHARGE);
    }

    /**
     * The result of the recharge opened here; false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_RECHARGE) {
            return false;
        }
        // Only a completed recharge sends BALANCE_CHANGED. A cancelled one is still consumed
        // (true), so the caller stops looking.
        if (resultCode == Activity.RESULT_OK) {
            eventSender.send(ChatEvent.create(ChatEvents.BALANCE_CHANGED));
        }
        return true;
    }

    /**
     * Back closes the recharge offer when it shows.
     */
    @Override
    public boolean handleBackPress() {
        // Returns false when no offer shows, so the back press is left to the caller.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
