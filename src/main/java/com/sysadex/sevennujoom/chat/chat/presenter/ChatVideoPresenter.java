/*
 * Watches room pushes for the video command and, for one that carries a video id, asks the user in
 * a dialog whether to watch it; confirming starts the short video activity with that id. Nothing
 * is kept between pushes: each push makes its own dialog.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.chat.event.RoomPushEvent;
import com.sysadex.sevennujoom.shortvideo.activity.SvIntentVideoActivity;

/**
 * The short videos shared in the room (ChatRoomApi.COMMAND_VIDEO, {"vid", "nn"}): the user is asked
 * whether to watch one, and it opens in the short video player; the room's sound follows the
 * player's "enter_short_video_page" broadcast.
 */
public class ChatVideoPresenter implements ChatEventListener {

    private final Activity activity;

    public ChatVideoPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // The type is checked before the cast, so other events are never cast.
        if (event.getType() == RoomPushEvent.TYPE && ((RoomPushEvent) event).getCommandId() == ChatRoomApi.COMMAND_VIDEO) {
            JSONObject info = ((RoomPushEvent) event).message.getInformation();
            // A push without information yields a null id and is dropped by the next check.
            final String videoId = info == null ? null : info.getString("vid");
            // Also skips while the activity is finishing, so no dialog is raised over a closing
            // screen.
            if (TextUtils.isEmpty(videoId) || activity.isFinishing()) {
                return;
            }
            // info is not null here, since an empty id returned above; "nn" fills the message's
            // placeholder.
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.chat_video_shared, info.getString("nn")))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // videoId is final so the button's listener can capture it.
                            open(videoId);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Package-private, so code in this package can open a video without the dialog.
     */
    void open(String videoId) {
        Intent intent = new Intent(activity, SvIntentVideoActivity.class);
        intent.putExtra(SvIntentVideoActivity.VIDEO_ID_EXTRA_KEY, videoId);
        activity.startActivity(intent);
    }
}
