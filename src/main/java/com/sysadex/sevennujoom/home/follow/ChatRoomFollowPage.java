package com.sysadex.sevennujoom.home.follow;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.chat.ChatRoomActivity;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.home.audio.room.AudioRoomAdapter;
import com.sysadex.sevennujoom.home.audio.room.AudioRoomApi;

import java.util.List;

/**
 * The chat room page of the follow tab: the rooms of the hosts the user follows and the rooms the
 * user was in lately; a room opens. With none, the hint leads to the audio tab (3).
 */
public class ChatRoomFollowPage extends FollowPage {

    private final AudioRoomAdapter adapter;

    public ChatRoomFollowPage(Activity activity) {
        // The 3 is the home tab index handed to selectMainTab when the hint is tapped.
        super(activity, activity.getString(R.string.chat_room_giude), 3);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AudioRoomAdapter(new AudioRoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(AudioRoom room) {
                // The room opens directly by id, with no join request sent.
                Intent intent = new Intent(ChatRoomFollowPage.this.activity, ChatRoomActivity.class);
                intent.putExtra(ChatRoomActivity.ROOM_ID_EXTRA, room.roomId);
                ChatRoomFollowPage.this.activity.startActivity(intent);
            }
        });
        list.setAdapter(adapter);
        // Called here and not in FollowPage, because refresh needs this class's adapter, which is
        // set only above.
        refresh();
    }

    @Override
    public void refresh() {
        AudioRoomApi.loadRelatedRooms(new ChatRoomApi.Reply<List<AudioRoom>>() {
            @Override
            public void onReply(int code, List<AudioRoom> rooms) {
                // A failed or empty reply keeps the rows already shown.
                if (code == 0 && rooms != null) {
                    adapter.setRooms(rooms);
                }
                showLoaded(adapter.getItemCount() == 0);
            }
        });
    }
}
