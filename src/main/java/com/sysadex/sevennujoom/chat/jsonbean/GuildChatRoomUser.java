/*
 * Guild room member using the same keys as ChatRoomUser, such as ui, nk, rl and kt. Each key is
 * mapped through @JSONField onto a readable name and sometimes a different type: sex, userType and
 * roomUserType are short, and kictTime is long.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GuildChatRoomUser {
    @JSONField(name = "ui")
    public String userId;

    @JSONField(name = "nk")
    public String userName;

    @JSONField(name = "hp")
    public String headPic;

    @JSONField(name = "sex")
    public short sex;

    @JSONField(name = "br")
    public long birthday;

    @JSONField(name = "vip")
    public int currenVip;

    @JSONField(name = "rl")
    public int richLevel;

    @JSONField(name = "ipg")
    public boolean isPGC;

    @JSONField(name = "utp")
    public short userType;

    @JSONField(name = "rut")
    public short roomUserType;

    /**
     * When a payload omits ow or online, these initialisers leave the member off the mic and
     * online.
     */
    @JSONField(name = "ow")
    public boolean onWheat = false;

    @JSONField(name = "online")
    public boolean online = true;

    @JSONField(name = "im")
    public boolean isMute;

    @JSONField(name = "kt")
    public long kictTime;

    @JSONField(name = "fid")
    public int familyIdentity;//家族身份

    @JSONField(name = "flv")
    public int familyLevel;//家族等级

    @JSONField(name = "ba")
    public List<String> badgeList;

    @JSONField(name = "cb")
    public long contribution;

}
