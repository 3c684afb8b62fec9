package com.sysadex.sevennujoom.chat.chat.event;

import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;
import com.sysadex.sevennujoom.chat.ChatEvents;

/**
 * A socket push for the room that has no event of its own (mic seats, the wait list, guild
 * notices, blasts): the command id and its "info".
 */
public class RoomPushEvent extends ChatEvents.ChatEvent {

    /**
     * A type id of its own, outside ChatEvents; listeners match on it, then on the command id.
     */
    public static final int TYPE = 2200;

    public final BaseMessage message;

    public RoomPushEvent(BaseMessage message) {
        super(TYPE);
        this.message = message;
    }

    public int getCommandId() {
        return message.getCommandId();
    }

    /**
     * The push's info parsed into the bean class, null when it does not parse.
     */
    public <T> T getInfo(Class<T> beanClass) {
        // Callers must check for null, since an info that does not parse gives null.
        return com.sysadex.sevennujoom.chat.ChatRoomApi.parseInfo(message.getInformation(), beanClass);
    }
}
