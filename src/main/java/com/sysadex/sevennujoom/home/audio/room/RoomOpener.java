package com.sysadex.sevennujoom.home.audio.room;

import android.app.Activity;
import android.content.Intent;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;

/**
 * Opens a chat room from a home list once the server let the user in (the RoomInfoEvent of a
 * RoomJoinRequest), or says why not: the room is gone (202), the user was removed from it (52,
 * with the minutes left), or no answer came.
 */
public class RoomOpener {

    public static final int CODE_NO_ROOM = 202;
    public static final int CODE_REMOVED = 52;

    private RoomOpener() {
    }

    /**
     * If the activity is gone or finishing, neither a screen nor a toast is shown.
     */
    public static void open(Activity activity, RoomInfoEvent event) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (event.isSuccess()) {
            Intent intent = new Intent(activity, ChatRoomActivity.class);
            intent.putExtra(ChatRoomActivity.ROOM_ID_EXTRA, event.roomId);
            activity.startActivity(intent);
        } else if (event.getCode() == CODE_NO_ROOM) {
            ToastUtil.show(R.string.room_no_exist);
        } else if (event.getCode() == CODE_REMOVED) {
            // The duration is read as milliseconds and rounded down to minutes, with at least 1:
            // 30000 shows 1 and 150000 shows 2.
            ToastUtil.show(activity.getString(R.string.remove_rec_tips, String.valueOf(Math.max(1, event.duration / 60000))));
        } else {
            ToastUtil.show(R.string.request_failed);
        }
    }
}
