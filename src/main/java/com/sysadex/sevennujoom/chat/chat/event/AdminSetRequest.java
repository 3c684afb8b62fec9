package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks ChatAdminPresenter to make a user an admin of the room, or to take the right away.
 */
public class AdminSetRequest extends ChatEvents.ChatEvent {

    public static final int TYPE = 3002;

    public final String userId;
    public final boolean admin;

    public AdminSetRequest(String userId, boolean admin) {
        super(TYPE);
        this.userId = userId;
        this.admin = admin;
    }
}
