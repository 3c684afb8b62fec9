package com.sysadex.fission_iroom.core;

/**
 * A signalling message of a room: its type, the room, the sender and the receiver (empty for the
 * whole room), and the app's content.
 */
public class PIiRoomMessage {
    private int type;
    private long rid;
    private String from_uid;
    /**
     * RoomController passes "" as the receiver for a broadcast message. A receiver equal to the
     * peer's own uid marks a message addressed to it alone.
     */
    private String to_uid;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Leaves out the content, so logging a message does not write the app's payload.
        return "PIiRoomMessage{type=" + type + ", rid=" + rid + ", from=" + from_uid + ", to=" + to_uid + "}";
    }
}
