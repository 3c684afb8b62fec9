package com.sysadex.sevennujoom.chat;

/**
 * Makes events for the screens that name them FissionEvent.
 */
public class EventFactory {

    /**
     * What every event answers: its type.
     */
    public interface FissionEvent {
        int getType();
    }

    public static ChatEvents.ChatEvent create(int type) {
        return new ChatEvent(type);
    }
}
