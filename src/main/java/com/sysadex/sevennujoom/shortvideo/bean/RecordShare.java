/*
 * Log record for sharing a video, whose id is written under the key "vi" and whose link is written
 * under "url".
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RecordShare extends RecordLog{

    @JSONField(name = "vi")
    public int videoId;

    @JSONField(name = "url")
    public String url;

    public RecordShare(){}

    public RecordShare(int videoId, String url) {
        this.videoId = videoId;
        this.url = url;
    }
}
