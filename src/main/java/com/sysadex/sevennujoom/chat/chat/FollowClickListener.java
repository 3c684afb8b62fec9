package com.sysadex.sevennujoom.chat.chat;

import android.view.View;

/**
 * The follow button of the chat room: hands the tap to its screen.
 */
public class FollowClickListener implements View.OnClickListener {

    private final ChatRoomActivity activity;

    public FollowClickListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes the tapped view on as is; all of the follow logic lives in the screen.
        activity.onFollowClicked(v);
    }
}
