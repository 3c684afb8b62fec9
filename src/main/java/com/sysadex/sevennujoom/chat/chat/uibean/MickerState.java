/*
 * Describes one microphone seat: its number, occupant details and a state that is closed (-1),
 * open (1) or in use (2). The @JSONField names let fastjson map JSON keys such as "number",
 * "nickName", "headGear" and "surfing" onto these fields. close(), open() and ing() each compare
 * curState with one constant.
 */
package com.sysadex.sevennujoom.chat.chat.uibean;

import com.alibaba.fastjson.annotation.JSONField;

public class MickerState {
    public static final int STATE_CLOSE = -1;
    public static final int STATE_OPEN = 1;
    public static final int STATE_ING = 2;
    @JSONField(name = "number")
    public int micId;
    public int vip;
    @JSONField(name = "nickName")
    public String userName;
    @JSONField(name = "userId")
    public String userId;
    @JSONField(name = "headPic")
    public String userPic;
    /**
     * Starts as STATE_CLOSE, so new MickerState() and newClose() both report close() as true until
     * curState is set.
     */
    public int curState = STATE_CLOSE;
    @JSONField(name = "headGear")
    public int headgearId;
    @JSONField(name = "surfing")
    public int shineSign;

    public MickerState() {
    }

    public MickerState(int curState) {
        this.curState = curState;
    }

    public MickerState(int curState, String userId, String userName, String userPic, int micid) {
        this.curState = curState;
        this.userName = userName;
        this.userId = userId;
        this.userPic = userPic;
        this.micId = micid;
    }

    public static final MickerState newClose() {
        return new MickerState(STATE_CLOSE);
    }

    public boolean close() {
        return curState == STATE_CLOSE;
    }

    public boolean open() {
        return curState == STATE_OPEN;
    }

    public boolean ing() {
        return curState == STATE_ING;
    }

    /**
     * Equality looks only at micId, whatever the state or occupant, so a closed seat 3 equals an
     * occupied seat 3. A null or non-MickerState argument falls back to Object.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MickerState)) {
            return super.equals(o);
        } else {
            return this.micId == ((MickerState) o).micId;
        }
    }
}
