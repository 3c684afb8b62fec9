/*
 * Pairs a primary_room with a list of rooms, set through the two-argument constructor or the
 * setters, with a toString that prints both. Nothing checks that primary_room appears in rooms,
 * and the list reference is stored as given rather than copied.
 */
package com.sysadex.fission_iroom.data;

import java.util.List;

public class MergeInfo {
    private long primary_room;
    private List<Long> rooms;

    public MergeInfo() {

    }

    public MergeInfo(long primary, List<Long> rooms) {
        this.primary_room = primary;
        this.rooms = rooms;
    }

    public long getPrimary_room() {
        return primary_room;
    }

    public void setPrimary_room(long primary_room) {
        this.primary_room = primary_room;
    }

    public List<Long> getRooms() {
        return rooms;
    }

    public void setRooms(List<Long> rooms) {
        this.rooms = rooms;
    }

    @Override
    public String toString() {
        return "MergeInfo{" +
                "primary_room=" + primary_room +
                ", rooms=" + rooms +
                '}';
    }
}
