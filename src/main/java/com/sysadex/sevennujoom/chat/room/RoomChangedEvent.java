package com.sysadex.sevennujoom.chat.room;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;

/**
 * A chat room changed (its name, cover, notice or online count), as the server pushed it.
 */
public class RoomChangedEvent extends ChatEvents.ChatEvent {

    public final AudioRoom room;

    public RoomChangedEvent(AudioRoom room) {
        super(ChatEvents.ROOM_CHANGED);
        // The room is parsed from a socket push and then sent on the main thread by
        // RoomMessagePresenter.
        this.room = room;
    }
}
