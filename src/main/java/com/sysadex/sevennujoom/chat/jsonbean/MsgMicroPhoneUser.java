/*
 * Room message describing a user on a microphone: room type under rte, user id, picture, headgear,
 * nickname, VIP level under vl, glow flag, and microphone id under mid.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

public class MsgMicroPhoneUser extends RoomMessage {

    @JSONField(name = "rte")
    public int roomType;//房间类型

    @JSONField(name = "uid")
    public String userId;

    @JSONField(name = "upic")
    public String userPic;

    @JSONField(name = "hg")
    public int headgearId;

    @JSONField(name = "nne")
    public String nickName;

    @JSONField(name = "vl")
    public int vip;

    @JSONField(name = "sfg")
    public int shineSign;

    @JSONField(name = "mid")
    public int microphoneId;

}
