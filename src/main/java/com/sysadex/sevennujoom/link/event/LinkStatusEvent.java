package com.sysadex.sevennujoom.link.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * The co-host link of the live room started (status 1: the host agreed to an application) or
 * ended (0); userType is who changed it (0 the host).
 */
public class LinkStatusEvent extends ChatEvents.ChatEvent {

    public static final int TYPE = 3820;

    public final int status;
    public final int userType;

    public LinkStatusEvent(int status, int userType) {
        super(TYPE);
        this.status = status;
        this.userType = userType;
    }
}
