/*
 * Room message that maps "st", "sc" and "ti" to roomState, roomSchedule and type.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgRoomTask extends RoomMessage{
    @JSONField(name = "st")
    private int roomState;
    @JSONField(name = "sc")
    private int roomSchedule;
    @JSONField(name = "ti")
    private int type;

    /**
     * True only when roomState is 1; 0, 2 or a missing "st" key, which leaves 0, all give false.
     */
    public boolean taskIsDone(){
        return roomState == 1;
    }

    public int getRoomSchedule() {
        return roomSchedule;
    }

    public void setRoomSchedule(int roomSchedule) {
        this.roomSchedule = roomSchedule;
    }

    public int getRoomState() {
        return roomState;
    }

    public void setRoomState(int roomState) {
        this.roomState = roomState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
