/*
 * One entry in a host's received-gift history, bound from full-word JSON keys: the sender's name
 * and picture, the gift picture, count, time and balance.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

//主播收礼记录
public class HistoryHostGiftBean {
    //"nickName": 昵称,
    //"userPic": 用户头像,
    //"giftPic": 礼物图片,
    //"num": 4,
    //"recordTime": 1516799455315
    //"inComeType":2  //兑换类型，1,钻石兑换,2,金币兑换

    @JSONField(name = "nickName")
    public String name;

    @JSONField(name = "userPic")
    public String userPic;

    @JSONField(name = "giftPic")
    public String giftPic;

    /**
     * Field names differ from the keys here: number reads num, and time reads recordTime.
     */
    @JSONField(name = "num")
    public int number;

    @JSONField(name = "recordTime")
    public long time;

    @JSONField(name = "inComeType")
    public int inComeType;

    @JSONField(name = "balance")
    public int balance;
}
