/*
 * Notice that one of the user's attributes changed. type selects which change through the
 * USER_ATTR_UPDATE_* codes, and number, balance, returnBalance and vip carry the new values. The
 * codes defined are 1 and 3 through 8; no constant has the value 2.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgUserNotice extends BaseMessage {

    /**
     * Type code 1 marks an update to the user's gift information.
     */
    public static final int USER_ATTR_UPDATE_GIFT = 1; // 更新用户礼物信息
    /** 用户后台金币 */
    public static final int USER_ATTR_UPDATE_GOLD = 3;
    /** 用户钻石更新 */
    public static final int USER_ATTR_UPDATE_DIAMOND = 4;
    /** VIP徽章 */
    public static final int USER_ATTR_UPDATE_BADGE = 5;
    /** 修改用户昵称 */
    public static final int USER_ATTR_UPDATE_NICK = 6;
    /** 修改用户VIP等级 */
    public static final int USER_ATTR_UPDATE_VIP = 7;
    /** 修改用户头像 */
    public static final int USER_ATTR_UPDATE_AVATAR = 8;
    
    /** 更新类型，取值见 USER_ATTR_UPDATE_* **/
    private int type;
    /** 数量 **/
    private int number;

    /** 用户后台金币 */
    @JSONField(name = "b")
    private int balance;
    /** 退钱 */
    @JSONField(name = "tb")
    private int returnBalance;
    /** 用户vip等级 */
    @JSONField(name = "vt")
    private int vip;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Back-end coin balance from the b key, returned as received.
     */
    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * Refunded amount from the tb key, kept apart from balance.
     */
    public int getReturnBalance() {
        return returnBalance;
    }

    public void setReturnBalance(int returnBalance) {
        this.returnBalance = returnBalance;
    }

    /**
     * VIP level from the vt key, read as an int.
     */
    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

}
