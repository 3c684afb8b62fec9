/*
 * Room message with a user id from "uid", a follow count from "fnum" and an unannotated state
 * bound by the key "state"; missing keys leave 0.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgFollow extends RoomMessage {

    @JSONField(name = "uid")
    private int userId;
    @JSONField(name = "fnum")
    private int followNum;
    private int state;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
