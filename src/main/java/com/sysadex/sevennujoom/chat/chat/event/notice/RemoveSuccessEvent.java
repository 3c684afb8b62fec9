package com.sysadex.sevennujoom.chat.chat.event.notice;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.jsonbean.MsgRemoveUser;

/**
 * A user was removed from a room (a server push).
 */
public class RemoveSuccessEvent extends ChatEvents.ChatEvent {

    /**
     * May be null; ChatAdminPresenter skips it then, and also when the room differs.
     */
    public final MsgRemoveUser data;

    public RemoveSuccessEvent(MsgRemoveUser data) {
        super(ChatEvents.USER_REMOVED);
        this.data = data;
    }
}
