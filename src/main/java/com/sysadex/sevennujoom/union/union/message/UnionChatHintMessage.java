/*
 * Chat hint holding a message text and a send time as a string; it extends BaseMessage directly,
 * so it has no union fields.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.jsonbean.message.BaseMessage;

public class UnionChatHintMessage extends BaseMessage {

    @JSONField(name = "ms")
    public String message;
    @JSONField(name = "st")
    public String sendTime;


}
