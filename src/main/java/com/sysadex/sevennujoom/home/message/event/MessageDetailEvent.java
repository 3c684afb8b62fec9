package com.sysadex.sevennujoom.home.message.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Show one message in full over the message center.
 */
public class MessageDetailEvent extends ChatEvents.ChatEvent {

    public static final int TYPE = 3112;

    public final String title;
    public final String text;

    public MessageDetailEvent(String title, String text) {
        super(TYPE);
        this.title = title;
        this.text = text;
    }
}
