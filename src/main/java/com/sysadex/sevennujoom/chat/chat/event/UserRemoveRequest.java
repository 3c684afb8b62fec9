package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks ChatAdminPresenter to remove a user from the room.
 */
public class UserRemoveRequest extends ChatEvents.ChatEvent {

    public static final int TYPE = 3003;

    public final String userId;

    public UserRemoveRequest(String userId) {
        super(TYPE);
        this.userId = userId;
    }
}
