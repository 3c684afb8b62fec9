package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.chat.uibean.MsgUibean;

/**
 * A line for the room's chat list (a message, a gift, a coin bag, a notice).
 */
public class ChatLineEvent extends ChatEvents.ChatEvent {

    public final MsgUibean line;

    /**
     * No null check: listeners get whatever line the sender passed.
     */
    public ChatLineEvent(MsgUibean line) {
        super(ChatEvents.CHAT_LINE);
        this.line = line;
    }
}
