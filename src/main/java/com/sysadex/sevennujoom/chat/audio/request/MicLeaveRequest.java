package com.sysadex.sevennujoom.chat.audio.request;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks ChatMicController to take the user off the mic seat micId of the room.
 */
public class MicLeaveRequest extends ChatEvents.ChatEvent {

    public final String roomId;
    /**
     * The seat to free; the host or an admin may send it for another user's seat.
     */
    public final int micId;

    public MicLeaveRequest(String roomId, int micId) {
        super(ChatEvents.MIC_LEAVE);
        this.roomId = roomId;
        this.micId = micId;
    }
}
