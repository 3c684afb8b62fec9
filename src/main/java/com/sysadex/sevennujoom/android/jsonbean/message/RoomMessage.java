package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Base of the socket messages that belong to a room: the room id "rid" and the room type "rt".
 * Subclasses whose message names these differently override the accessors.
 */
public class RoomMessage extends BaseMessage {

    /**
     * Stays 0 when "rid" is missing. A subclass whose message uses another key overrides
     * getRoomId.
     */
    @JSONField(name = "rid")
    private int roomId;
    /**
     * Stays 0 when "rt" is missing. Subclasses with a different key override getRoomType.
     */
    @JSONField(name = "rt")
    private int roomType;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
