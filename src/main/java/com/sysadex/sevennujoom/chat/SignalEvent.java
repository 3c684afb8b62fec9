package com.sysadex.sevennujoom.chat;

/**
 * An event with one int value (for example 1 or 0 for a switch that is on or off).
 */
public class SignalEvent extends ChatEvents.ChatEvent {

    private final int value;

    /**
     * The value defaults to 0, the off of a switch.
     */
    public SignalEvent(int type) {
        this(type, 0);
    }

    public SignalEvent(int type, int value) {
        super(type);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
