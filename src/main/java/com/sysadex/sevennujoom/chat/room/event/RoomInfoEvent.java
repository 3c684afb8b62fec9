package com.sysadex.sevennujoom.chat.room.event;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;

/**
 * The reply of entering a room: the room on success; on failure the server's code (202 no such
 * room, 52 removed from it, CODE_NO_REPLY no answer) and, for a removed user, the time left in
 * milliseconds.
 */
public class RoomInfoEvent extends ChatEvents.ResultEvent<AudioRoom> {

    public final String roomId;
    /**
     * duration is 0 on success, and also on a failure whose reply carried no "time". Otherwise it
     * is the time left, as the server gave it.
     */
    public final long duration;

    public RoomInfoEvent(String roomId, int code, AudioRoom room, long duration) {
        super(ChatEvents.ROOM_INFO, code, room);
        this.roomId = roomId;
        this.duration = duration;
    }

    public AudioRoom getAudioRoom() {
        return getData();
    }
}
