/*
 * A room message that reports a new connection type for one user, read from the short keys uid and
 * lct by fastjson on top of the RoomMessage fields.
 */
package com.sysadex.sevennujoom.link.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

public class MsgLinkTypeChange extends RoomMessage {
    /**
     * When a key is missing, the matching field keeps its default of 0.
     */
    @JSONField(name = "uid")
    private int userId;
    @JSONField(name = "lct")
    private int liveConnectionType;

    public int getUserId() {
        return userId;
    }

    public int getLiveConnectionType() {
        return liveConnectionType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLiveConnectionType(int liveConnectionType) {
        this.liveConnectionType = liveConnectionType;
    }
}
