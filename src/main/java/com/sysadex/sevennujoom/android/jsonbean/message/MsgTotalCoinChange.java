/*
 * Room message whose only field, addCoin, has no @JSONField, so fastjson binds it by its Java
 * name.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

public class MsgTotalCoinChange extends RoomMessage {

    /**
     * 添加的金币
     */
    public int addCoin;
}
