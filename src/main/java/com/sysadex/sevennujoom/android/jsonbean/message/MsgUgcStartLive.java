/*
 * Reply to a request to open a virtual live room, built on BaseMessage rather than RoomMessage. It
 * holds a result code from the ulc key and a text message from the ulm key.
 */
package com.sysadex.sevennujoom.android.jsonbean.message;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description 开启虚拟直播间结果回复
 */

public class MsgUgcStartLive extends BaseMessage {

    // 虚拟直播间编号 int
    @JSONField(name = "ulc")
    private int ugcLiveCode;
    // 虚拟直播间消息 String
    @JSONField(name = "ulm")
    private String ugcLiveMessage;

    /**
     * Returns the ulc code as received; this class defines no constants for its values.
     */
    public int getUgcLiveCode() {
        return ugcLiveCode;
    }

    public void setUgcLiveCode(int ugcLiveCode) {
        this.ugcLiveCode = ugcLiveCode;
    }

    public String getUgcLiveMessage() {
        return ugcLiveMessage;
    }

    public void setUgcLiveMessage(String ugcLiveMessage) {
        this.ugcLiveMessage = ugcLiveMessage;
    }

}
