package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

/**
 * Socket push: a user entered or left the room, with the room's online count after it.
 */
public class MsgRoomUser extends RoomMessage {

    @JSONField(name = "uid")
    public String userId;
    @JSONField(name = "nn")
    public String nickName;
    @JSONField(name = "hp")
    public String headPic;
    @JSONField(name = "vl")
    public int vip;
    @JSONField(name = "hg")
    public int headgearId;
    @JSONField(name = "sfg")
    public int shineSign;
    /**
     * The room's online count after this enter or leave, so it can replace the shown count as is.
     */
    @JSONField(name = "un")
    public int onlineNum;
}
