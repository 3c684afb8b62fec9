package com.sysadex.sevennujoom.chat;

/**
 * A listener that takes its events in handleEvent.
 */
public interface EventHandler extends ChatEventListener {

    void handleEvent(EventFactory.FissionEvent event);

    /**
     * Lets a listener written against handleEvent register wherever a ChatEventListener is taken.
     */
    @Override
    default void onChatEvent(ChatEvents.ChatEvent event) {
        handleEvent(event);
    }
}
