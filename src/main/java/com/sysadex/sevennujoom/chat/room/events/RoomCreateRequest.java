package com.sysadex.sevennujoom.chat.room.events;

import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * Asks RoomPresenter to create the current user's chat room; success comes back as a
 * RoomEnterEvent, failure as a ResultEvent of type ROOM_CREATE.
 */
public class RoomCreateRequest extends ChatEvents.ChatEvent {

    /**
     * The name is trimmed and never empty when sent by RoomViewController. The description may be
     * empty.
     */
    public final String name;
    public final String description;

    public RoomCreateRequest(String name, String description) {
        super(ChatEvents.ROOM_CREATE);
        this.name = name;
        this.description = description;
    }
}
