package com.sysadex.sevennujoom.union.events;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;

/**
 * The user is now in a union (joined, or a created union was accepted).
 */
public class UnionFirstEvent extends ChatEvents.ChatEvent {

    /**
     * Id of the union the user is now in.
     */
    public final int unionId;

    public UnionFirstEvent(int unionId) {
        super(UnionEvents.UNION_FIRST);
        this.unionId = unionId;
    }
}
