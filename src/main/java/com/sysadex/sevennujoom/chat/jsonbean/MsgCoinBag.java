/*
 * Room message announcing a coin bag. The red key carries the bag's id, and the sender's id,
 * picture, name, headgear, VIP level and glow flag arrive with the send time and room type.
 */
package com.sysadex.sevennujoom.chat.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.RoomMessage;

public class MsgCoinBag extends RoomMessage {

    @JSONField(name = "red")
    public String coinBagId;


    @JSONField(name = "time")
    public long sendTime;

    @JSONField(name = "sid")
    public String senderId;

    @JSONField(name = "spic")
    public String senderPic;

    @JSONField(name = "snme")
    public String senderName;

    @JSONField(name = "hg")
    public int headgearId;

    @JSONField(name = "vip")
    public int vip;//贵族VIP等级

    @JSONField(name = "rtp")
    public short roomType;


    @JSONField(name = "sfg")
    public int shineSign;
}
