package com.sysadex.sevennujoom.chat.chat.model;

import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.event.UserProfileRequest;

/**
 * A tap on a barrage line in a chat room: asks for the card of the line's sender, through the
 * room's sender that the barrage was given.
 */
public class ChatMessage extends UserProfileRequest {

    /**
     * transient: left out when the request is serialized, so the room's sender is never written
     * with it.
     */
    public final transient EventSender sender;

    public ChatMessage(String userId, int micId, EventSender sender) {
        // Goes through the short constructor: fromRoom true and roomId 0.
        super(userId, micId);
        this.sender = sender;
    }
}
