/*
 * Serializable holder for a gift event's fields, with plain accessors: gift id, pay type and
 * count, host, room, sender and user ids, a host nickname, and balance figures. An annotation
 * fixes each field's JSON key, and most keys equal the field name. Renaming an annotated field
 * therefore leaves its key unchanged, and renaming its accessors does not change the key either.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CommonSocketParamBean implements Serializable {

    /**
     * The one field without an annotation, so its key comes from the property name "balance" and
     * changes if the getter and setter are renamed.
     */
    private int balance;
    @JSONField(name = "giftId")
    private int giftId;
    @JSONField(name = "giftPayType")
    private int giftPayType;
    @JSONField(name = "hostId")
    private int hostId;
    /**
     * Read from and written to JSON as "nickName", not "hostName", so code that matches on the key
     * must use "nickName".
     */
    @JSONField(name = "nickName")
    private String hostName;
    @JSONField(name = "number")
    private int number;
    @JSONField(name = "roomId")
    private int roomId;
    /**
     * Typed String, unlike the int ids around it.
     */
    @JSONField(name = "sendId")
    private String sendId;
    @JSONField(name = "subBalance")
    private int subBalance;
    @JSONField(name = "tp")
    private int tp;
    @JSONField(name = "userId")
    private int userId;


    public int getBalance() {
        return balance;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftPayType() {
        return giftPayType;
    }

    public int getHostId() {
        return hostId;
    }

    public String getHostName() {
        return hostName;
    }

    public int getNumber() {
        return number;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSendId() {
        return sendId;
    }

    public int getSubBalance() {
        return subBalance;
    }

    public int getTp() {
        return tp;
    }

    public int getUserId() {
        return userId;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftPayType(int giftPayType) {
        this.giftPayType = giftPayType;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setSubBalance(int subBalance) {
        this.subBalance = subBalance;
    }

    public void setTp(int tp) {
        this.tp = tp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
