package com.sysadex.sevennujoom.chat.room.events;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;

/**
 * My room was created: the room to open.
 */
public class RoomEnterEvent extends ChatEvents.ChatEvent {

    public final AudioRoom room;

    public RoomEnterEvent(AudioRoom room) {
        // The type ROOM_CREATED also re-enables the create button of RoomViewController.
        super(ChatEvents.ROOM_CREATED);
        this.room = room;
    }
}
