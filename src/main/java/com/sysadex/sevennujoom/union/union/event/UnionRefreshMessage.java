package com.sysadex.sevennujoom.union.union.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Tells the home screen's listeners that the union (and month card) state is to be shown anew.
 */
public class UnionRefreshMessage extends ChatEvents.ChatEvent {

    /**
     * Carries no data; listeners reload all union state on UNION_REFRESH.
     */
    public UnionRefreshMessage() {
        super(UnionEvents.UNION_REFRESH);
    }
}
