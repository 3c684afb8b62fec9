/*
 * Message holding a quantity from the num key and a special type code from the spt key. Code
 * reading it compares the type code against TYPE_DIAMOND to spot the diamond announcement case.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgUserBag extends BaseMessage {

    /** 特殊类型 */
    public static final int TYPE_DIAMOND = 7; // 钻石公告

    /** 数量 **/
    @JSONField(name = "num")
    private int number;

    /** 特殊类型 **/
    @JSONField(name = "spt")
    private int specialType;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * A value of 7, which is TYPE_DIAMOND, marks the diamond case; no other values have constants
     * in this class.
     */
    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

}
