package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks ChatMicController to open (MickerState.STATE_OPEN) or close (STATE_CLOSE) a mic seat.
 */
public class SeatStateRequest extends ChatEvents.ChatEvent {

    /**
     * A type id of its own, not one of ChatEvents; listeners match on this number.
     */
    public static final int TYPE = 2605;

    public final int micId;
    /**
     * MickerState.STATE_OPEN or STATE_CLOSE; no other value is rejected here.
     */
    public final int state;

    public SeatStateRequest(int micId, int state) {
        super(TYPE);
        this.micId = micId;
        this.state = state;
    }
}
