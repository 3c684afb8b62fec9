package com.sysadex.sevennujoom.home.message.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * The messages of a message center tab (0 system, 1 to the user) were seen: its badge goes.
 */
public class TabReadEvent extends ChatEvents.ChatEvent {

    public static final int TYPE = 3113;

    public final int tabIndex;

    public TabReadEvent(int tabIndex) {
        super(TYPE);
        this.tabIndex = tabIndex;
    }
}
