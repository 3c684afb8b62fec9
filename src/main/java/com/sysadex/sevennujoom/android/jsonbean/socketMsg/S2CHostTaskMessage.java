/*
 * Extends BaseMessage with roomId, userId, taskId, schedule and short state and type fields.
 * taskIsDone reports completion only when state equals 1. TYPE_GOLD and TYPE_DIAMOND name the type
 * values 2 and 3 for comparison against getType.
 */
package com.sysadex.sevennujoom.android.jsonbean.socketMsg;

public class S2CHostTaskMessage extends BaseMessage {

    public static final int TYPE_GOLD  = 2;
    public static final int TYPE_DIAMOND = 3;

    private static final long serialVersionUID = 4781453814298314650L;

    private int roomId;

    private int userId;

    private short state;

    private int schedule;

    /**
     * short, but comparing it with the int constants above works directly because Java widens it,
     * so getType() == TYPE_GOLD is true for 2.
     */
    private short type;


    private int taskId;

    public int getRoomId() {
        return roomId;
    }

    public int getSchedule() {
        return schedule;
    }

    public short getState() {
        return state;
    }

    public int getTaskId() {
        return taskId;
    }

    public short getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setState(short state) {
        this.state = state;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Only state 1 counts as done; 0, 2 or any other value returns false.
     */
    public boolean taskIsDone() {
        return state == 1;
    }

}
