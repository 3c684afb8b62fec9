/*
 * Room message carrying a gift id, host id, count, user id and sender id, two balance values, a
 * user type, the host's name and a pay type, each mapped from a short key. Every field is private
 * with a plain getter and setter, so fastjson binds through them using the key in each field's
 * annotation.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgFace extends RoomMessage {
    @JSONField(name = "gid")
    private int    giftId;
    @JSONField(name = "hid")
    private int    hostId;
    @JSONField(name = "num")
    private int    number;
    @JSONField(name = "uid")
    private int    userId;
    /**
     * sendId is a String from "sid", unlike the int ids around it, so it is compared as text.
     */
    @JSONField(name = "sid")
    private String sendId;
    /**
     * subBalance ("bce") and balance ("gpe") are separate ints, and each is left 0 when its key is
     * missing.
     */
    @JSONField(name = "bce")
    private int    subBalance;
    /**
     * ut == 1 >> 普通用户； ut == 2 >> 家族长
     */
    @JSONField(name = "ut")
    private int    userType;
    @JSONField(name = "nkn")
    private String hostName;
    /**
     * 0:金币；1：银币
     */
    @JSONField(name = "gpt")
    private int    giftPayType;
    @JSONField(name = "gpe")
    private int    balance;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getHostId() {
        return hostId;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public int getNumber() {
        return number;
    }

    /**
     * The parameter is named num, after the JSON key, though it writes number.
     */
    public void setNumber(int num) {
        this.number = num;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public int getSubBalance() {
        return subBalance;
    }

    public void setSubBalance(int subBalance) {
        this.subBalance = subBalance;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getGiftPayType() {
        return giftPayType;
    }

    public void setGiftPayType(int giftPayType) {
        this.giftPayType = giftPayType;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
