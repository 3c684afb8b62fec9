/*
 * User-center payload that maps short JSON keys to readable public fields, with nested objects for
 * the profile, chat room, follow state, family and unread counts.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;

public class UserCenterBehavior {
    @JSONField(name = "bfn")
    public int folloers;
    /** -1:is viewer; 0:is anchor; 1:is anchor but not opening live */
    @JSONField(name = "act")
    public int isLive;
    @JSONField(name = "fn")
    public int        following;
    @JSONField(name = "fsn")
    public int        posts;
    @JSONField(name = "u")
    public UserCenterInfo       info;
    @JSONField(name = "cr")
    public UserCenterInfoChat   chatInfo;
    @JSONField(name = "fs")
    public UserCenterInfoFollow followStatus;
    @JSONField(name = "hr")
    public int roomIsLive;
    @JSONField(name = "family")
    public FamilyInfo familyInfo;
    /**
     * Same UserMsgCount type that UserMsgDataInfo returns as its whole payload.
     */
    @JSONField(name = "mn")
    public UserMsgCount msg;
}
