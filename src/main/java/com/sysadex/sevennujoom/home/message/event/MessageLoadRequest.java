package com.sysadex.sevennujoom.home.message.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks for a page (from 1) of a message center tab (0 system, 1 to the user); the answer is a
 * MessageListEvent.
 */
public class MessageLoadRequest extends ChatEvents.ChatEvent {

    public static final int TYPE = 3110;

    public final int tabIndex;
    public final int page;

    public MessageLoadRequest(int tabIndex, int page) {
        super(TYPE);
        this.tabIndex = tabIndex;
        this.page = page;
    }
}
