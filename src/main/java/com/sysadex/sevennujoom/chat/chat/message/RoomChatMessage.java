package com.sysadex.sevennujoom.chat.chat.message;

/**
 * A chat line that the current user sends in a chat room: the room and the text. The rest of the
 * line (name, picture, badges) is the current user's.
 */
public class RoomChatMessage {

    public String roomId;
    /**
     * Set only by the two-argument constructor; there is no setter.
     */
    private String content;

    /**
     * Leaves roomId and content null, so getContent returns null.
     */
    public RoomChatMessage() {
    }

    public RoomChatMessage(String roomId, String content) {
        this.roomId = roomId;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
