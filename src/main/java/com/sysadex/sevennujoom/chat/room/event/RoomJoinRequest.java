package com.sysadex.sevennujoom.chat.room.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks RoomPresenter to enter the room; the reply comes back as a RoomInfoEvent.
 */
public class RoomJoinRequest extends ChatEvents.ChatEvent {

    /**
     * This is the id passed to ChatRoomApi.enter and echoed back in the RoomInfoEvent.
     */
    public final String roomId;

    public RoomJoinRequest(String roomId) {
        super(ChatEvents.ROOM_JOIN);
        this.roomId = roomId;
    }
}
