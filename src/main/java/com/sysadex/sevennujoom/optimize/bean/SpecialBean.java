/*
 * Describes a privilege record parsed by fastjson: the balance and its type, an icon, a nickname,
 * the receiving and sending user ids, a count, the gift type and the time the privilege was
 * obtained, each bound to its same-named key.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SpecialBean {
    @JSONField(name = "balance")
    public  int balance;
    @JSONField(name = "specialPic")
    public String specialPic;//特权图标
    @JSONField(name = "nickName")
    public  String nickName;
    @JSONField(name = "balanceType")
    public int balanceType;//特权类型
    @JSONField(name = "num")
    public int num;
    @JSONField(name = "recordDate")
    public long recordDate;//特权获取时间
    @JSONField(name = "sendUserId")
    public int sendUserId;
    @JSONField(name = "giftType")
    public int giftType;
    @JSONField(name = "userID")
    public int userID;
}
