package com.sysadex.sevennujoom.chat;

/**
 * Receives the events that a screen's EventSender posts, once the screen registered it
 * (addListeners). Every listener of the screen gets every event; it picks out the types it
 * handles.
 */
public interface ChatEventListener {

    void onChatEvent(ChatEvents.ChatEvent event);

    /**
     * The same callback, under the name some screens call it by.
     */
    default void onEvent(ChatEvents.ChatEvent event) {
        // Implementers override only onChatEvent, and calls made by either name reach it.
        onChatEvent(event);
    }
}
