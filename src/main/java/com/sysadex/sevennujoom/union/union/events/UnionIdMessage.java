package com.sysadex.sevennujoom.union.union.events;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;

/**
 * Something of the union changed on the server (a bonus bag was sent, command 800013): the screen
 * showing it reloads.
 */
public class UnionIdMessage extends ChatEvents.ChatEvent {

    /**
     * Id of the union whose data changed on the server.
     */
    public final int unionId;

    public UnionIdMessage(int unionId) {
        super(UnionEvents.UNION_CHANGED);
        this.unionId = unionId;
    }
}
