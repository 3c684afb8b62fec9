package com.sysadex.sevennujoom.chat.chat.event.notice;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.jsonbean.MsgAdminChange;

/**
 * A user of the room was made an admin or lost the right (a server push).
 */
public class AdminChangeEvent extends ChatEvents.ChatEvent {

    /**
     * ChatAdminPresenter reads toUserId and isToRoomAdmin without checking this for null.
     */
    public final MsgAdminChange data;

    public AdminChangeEvent(MsgAdminChange data) {
        super(ChatEvents.ADMIN_CHANGED);
        this.data = data;
    }
}
