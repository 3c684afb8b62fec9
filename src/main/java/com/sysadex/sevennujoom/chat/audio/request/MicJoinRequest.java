package com.sysadex.sevennujoom.chat.audio.request;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks ChatMicController to put the current user on the mic seat micId of the room.
 */
public class MicJoinRequest extends ChatEvents.ChatEvent {

    public final String roomId;
    /**
     * The seat number, sent to the server as it is.
     */
    public final int micId;

    public MicJoinRequest(String roomId, int micId) {
        super(ChatEvents.MIC_JOIN);
        this.roomId = roomId;
        this.micId = micId;
    }
}
