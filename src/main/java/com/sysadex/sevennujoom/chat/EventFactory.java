package com.sysadex.sevennujoom.chat;

/**
 * The events under the name some screens take them by (FissionEvent): every ChatEvents.ChatEvent
 * is one.
 */
public class EventFactory {

    /**
     * What every event answers: its type.
     */
    public interface FissionEvent {
        /**
         * Listeners switch on this value and cast to the matching event class.
         */
        int getType();
    }
}
