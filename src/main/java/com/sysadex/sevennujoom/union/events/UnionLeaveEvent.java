package com.sysadex.sevennujoom.union.events;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;

/**
 * The user is no longer in the union (quit, was removed, or the union was closed).
 */
public class UnionLeaveEvent extends ChatEvents.ChatEvent {

    /**
     * Id of the union the user is no longer in.
     */
    public final int unionId;

    public UnionLeaveEvent(int unionId) {
        super(UnionEvents.UNION_LEAVE);
        this.unionId = unionId;
    }
}
