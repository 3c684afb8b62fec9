package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

/**
 * Socket push: a user blasted in the guild room.
 */
public class MsgBlast extends RoomMessage {

    /**
     * Ids arrive as text here, unlike the int ids of MsgAdminChange.
     */
    @JSONField(name = "uid")
    public String userId;
    @JSONField(name = "nn")
    public String nickName;
}
