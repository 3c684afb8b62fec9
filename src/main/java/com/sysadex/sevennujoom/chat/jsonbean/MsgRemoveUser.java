/*
 * Holds one room-removal push as fastjson fills it, each short JSON key mapped to a field by its
 * JSONField name.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

/**
 * Socket push: a user (uid, of type ut) removed another (tid) from the room for "time"
 * milliseconds.
 */
public class MsgRemoveUser extends RoomMessage {

    @JSONField(name = "uid")
    private int userId;
    @JSONField(name = "ut")
    private int userType;
    @JSONField(name = "tid")
    private int toUserId;
    /**
     * A long because a removal time in milliseconds can pass the int range: 30 days is
     * 2,592,000,000 ms, above 2,147,483,647.
     */
    @JSONField(name = "time")
    private long time;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
