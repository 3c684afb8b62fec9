package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

/**
 * Socket push: the host made a user an admin of the room ("ira" true) or took the right away.
 */
public class MsgAdminChange extends RoomMessage {

    /**
     * The JSON keys are the JSONField names. The Java names can change, the keys cannot.
     */
    @JSONField(name = "uid")
    private int userId;
    /**
     * tid is the user whose admin right changed.
     */
    @JSONField(name = "tid")
    private int toUserId;
    @JSONField(name = "ira")
    private boolean toRoomAdmin;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public boolean isToRoomAdmin() {
        return toRoomAdmin;
    }

    public void setToRoomAdmin(boolean toRoomAdmin) {
        this.toRoomAdmin = toRoomAdmin;
    }
}
