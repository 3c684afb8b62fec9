/*
 * Extends BaseMessage directly, not RoomMessage, and adds two public ints from keys mrd and itu.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

public class MsgInvitedSuccess extends BaseMessage{
    @JSONField(name = "mrd")
    public int maxRecord;
    @JSONField(name = "itu")
    public int inviterUid;
}
