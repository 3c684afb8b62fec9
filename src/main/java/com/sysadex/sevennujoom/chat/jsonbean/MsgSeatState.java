package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

/**
 * Socket push: a mic seat of the room was opened (MickerState.STATE_OPEN) or closed
 * (STATE_CLOSE).
 */
public class MsgSeatState extends RoomMessage {

    @JSONField(name = "mid")
    public int micId;
    /**
     * state is compared with MickerState.STATE_OPEN and STATE_CLOSE, and mid picks the seat.
     */
    @JSONField(name = "state")
    public int state;
}
