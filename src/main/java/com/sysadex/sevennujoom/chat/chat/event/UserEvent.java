/*
 * Carries a room user and whether they came or went as a USERS_CHANGED event; ChatEffectPresenter
 * reads both fields to decide on an entrance banner.
 */
package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.jsonbean.MsgRoomUser;

/**
 * A user entered (entered true) or left the room.
 */
public class UserEvent extends ChatEvents.ChatEvent {

    public final MsgRoomUser user;
    public final boolean entered;

    public UserEvent(MsgRoomUser user, boolean entered) {
        super(ChatEvents.USERS_CHANGED);
        this.user = user;
        this.entered = entered;
    }
}
