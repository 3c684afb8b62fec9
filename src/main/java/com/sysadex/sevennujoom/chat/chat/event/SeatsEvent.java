package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.chat.uibean.MickerState;

import java.util.List;

/**
 * The mic seats of the room as they are now.
 */
public class SeatsEvent extends ChatEvents.ChatEvent {

    /**
     * The list as handed in; a listener that keeps it shares it with the sender.
     */
    public final List<MickerState> seats;

    public SeatsEvent(List<MickerState> seats) {
        super(ChatEvents.SEATS_CHANGED);
        this.seats = seats;
    }
}
