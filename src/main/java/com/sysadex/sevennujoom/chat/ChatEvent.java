package com.sysadex.sevennujoom.chat;

/**
 * An event that carries nothing but its type.
 */
public class ChatEvent extends ChatEvents.ChatEvent {

    public ChatEvent(int type) {
        super(type);
    }

    public static ChatEvent create(int type) {
        return new ChatEvent(type);
    }

    public static ChatEvent obtain(int type) {
        // Same as create: a new instance on every call, with no pooling.
        return create(type);
    }
}
