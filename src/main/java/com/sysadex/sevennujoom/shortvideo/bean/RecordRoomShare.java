/*
 * Log record for sharing a room: a room id and a URL, written as JSON by RecordLog.toString.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RecordRoomShare extends RecordLog {

    @JSONField(name = "roomId")
    public int roomId;


    @JSONField(name = "url")
    public String url;

    public RecordRoomShare(){}

    public RecordRoomShare(int roomId, String url) {
        this.roomId = roomId;
        this.url = url;
    }
}
