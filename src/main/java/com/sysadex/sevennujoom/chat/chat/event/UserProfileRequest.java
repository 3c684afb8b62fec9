package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks for the card of a user of the room. micId is the user's mic seat, or 0 when the card is
 * not opened from a seat.
 */
public class UserProfileRequest extends ChatEvents.ChatEvent {

    public final String userId;
    public final int micId;
    public final boolean fromRoom;
    public final int roomId;

    /**
     * Short form for a card opened inside the room: fromRoom is always true and roomId 0.
     */
    public UserProfileRequest(String userId, int micId) {
        this(userId, micId, true, 0);
    }

    public UserProfileRequest(String userId, int micId, boolean fromRoom, int roomId) {
        super(ChatEvents.USER_PROFILE);
        this.userId = userId;
        this.micId = micId;
        this.fromRoom = fromRoom;
        this.roomId = roomId;
    }
}
