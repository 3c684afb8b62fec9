/*
 * Mic user entry. Only headGear and surfing are renamed; the other fields bind under their Java
 * names.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MicroPhoneUser {

    public String userId;

    @JSONField(name = "headGear")
    public int headgearId;

    public String headPic;

    public String nickName;

    // 用户VIP等级
    public int vip;

    public long applyTime;

    // 用户昵名是否发光
    @JSONField(name = "surfing")
    public int shineSign;

    public List<String> badges;

}
