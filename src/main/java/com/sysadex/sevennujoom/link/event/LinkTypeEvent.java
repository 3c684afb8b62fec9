package com.sysadex.sevennujoom.link.event;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * The kind of the running co-host link changed (linkType as LinkApi.changeLinkType sends it, audio
 * or video); userType is who changed it (the host or the linker).
 */
public class LinkTypeEvent extends ChatEvents.ChatEvent {

    public static final int TYPE = 3821;

    public final int linkType;
    public final int userType;

    /**
     * Both values are kept exactly as given, with no range check; what they mean is set by the
     * sender.
     */
    public LinkTypeEvent(int linkType, int userType) {
        super(TYPE);
        this.linkType = linkType;
        this.userType = userType;
    }
}
