package com.sysadex.sevennujoom.home.live.presenter;

import android.app.Activity;

import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.room.event.RoomInfoEvent;
import com.sysadex.sevennujoom.home.audio.room.RoomOpener;

/**
 * Opens the chat rooms chosen on the live tab: the screen's RoomPresenter answers a
 * RoomJoinRequest with a RoomInfoEvent, and the room is opened when the server let the user in
 * (or the user is told why not). Released with the tab.
 */
public class LiveRoomPresenter implements ChatEventListener {

    private Activity activity;

    public LiveRoomPresenter(Activity activity, EventSender eventSender) {
        this.activity = activity;
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (activity != null && event.getType() == ChatEvents.ROOM_INFO && event instanceof RoomInfoEvent) {
            RoomOpener.open(activity, (RoomInfoEvent) event);
        }
    }

    /**
     * Opens no more rooms.
     */
    public void release() {
        activity = null;
    }
}
