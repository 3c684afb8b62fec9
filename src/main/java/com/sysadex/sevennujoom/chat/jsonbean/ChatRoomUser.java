/*
 * Room member entry as sent by the server. Most fields keep the server's short keys as their names
 * (ui, nk, hp and so on, explained by the trailing notes). Only hg, sfg, ipg, im, fid, flv and cb
 * are renamed through @JSONField.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ChatRoomUser {

    @JSONField(name = "hg")
    public int headgearId;

    @JSONField(name = "sfg")
    public int shineSign;

    public String ui; // 用户ID

    public String nk; // 昵称

    public String hp; // 头像

    public int sex;

    public long br; // 生日

    public int vip;

    public int rl; // 财富等级

    @JSONField(name = "ipg")
    public boolean isPGC;

    public int utp; // 用户类型

    public int rut; // 房间用户类型

    public boolean ow; // 是否在麦上

    public boolean online;

    @JSONField(name = "im")
    public boolean isMute;

    @JSONField(name = "fid")
    public int familyIdentity;//家族身份

    @JSONField(name = "flv")
    public int familyLevel;//家族等级

    public List<String> ba; // 徽章

    public int kt; // 踢出时间

    @JSONField(name = "cb")
    public long contribution;

    public boolean ra; // 房间管理员

}
