/*
 * Describes one gift sent in a room: the sender, the receiver, the gift id and count, the gift
 * type and price values. Every field is public and has no accessor, so callers read them directly,
 * and fastjson binds each one through its @JSONField key. The sender id at uid is a String while
 * the receiver id at tuid is an int, so comparing the two needs a conversion.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgSendGift extends RoomMessage {
    /** 送礼者的用户id **/
    @JSONField(name = "uid")
    public String userId;
    /** 送礼者的用户类型 11 未登陆用户 12 正常用户 13 系统消息 **/
    @JSONField(name = "ut")
    public int userIdType;
    /** 送礼者的头像地址 **/
    @JSONField(name = "hp")
    public String hp;
    /** 送礼者的用户名 **/
    @JSONField(name = "nn")
    public String nn;
    /** 送礼者的vip等级 **/
    @JSONField(name = "vl")
    public int vl;

    /** 接收礼物的用户id **/
    @JSONField(name = "tuid")
    public int toUserId;
    /** 接收礼物的用户类型 11 未登陆用户 12 正常用户 13 主播 **/
    @JSONField(name = "tut")
    public int toUserIdType;
    /** 接收礼物的用户名 **/
    @JSONField(name = "tonn")
    public String tonn;
    /** 接收礼物用户当前的vip等级 **/
    @JSONField(name = "tovl")
    public int tovl;

    /** 礼物id **/
    @JSONField(name = "gid")
    public int giftId;
    /** 礼物个数 **/
    @JSONField(name = "gnum")
    public int giftNum;
    /** 送礼者等级 **/
    @JSONField(name = "ul")
    public int ul;

    /** 1:金币礼物 2:钻石礼物 3:VIP礼物 **/
    @JSONField(name = "gtp")
    public int gtp;
    
    /** 返回礼物价格 **/
    @JSONField(name = "fl")
    public int fl;
    
    /**
     * Bound to the gpce key and read directly as a public int, since no getter exists.
     */
    @JSONField(name = "gpce")
    public int gpce;
    
    @JSONField(name = "gpic")
    public String gpic;

}
