package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.chat.uibean.MickerState;

/**
 * A tap on a mic seat: the room screen shows the seat's popup (MickerStateStore) for it. target
 * says whose seat it is, which picks the popup's actions.
 */
public class ChatMessage extends ChatEvents.ChatEvent {

    /** The current user's own seat: leave it. */
    public static final int TARGET_SELF = 0;
    /** A free seat: take it, or (host and admins) close it. */
    public static final int TARGET_EMPTY = 1;
    /** Another user's seat: see the user, or (host and admins) take the user off. */
    public static final int TARGET_USER = 2;
    /** A closed seat: (host and admins) open it. */
    public static final int TARGET_CLOSED = 3;

    public final MickerState data;
    /**
     * One of the TARGET_ constants; nothing here checks it, so the sender must pick the one that
     * fits the seat.
     */
    public final int target;

    public ChatMessage(MickerState data, int target) {
        // Sent as SEAT_POPUP, despite the class name.
        super(ChatEvents.SEAT_POPUP);
        this.data = data;
        this.target = target;
    }
}
