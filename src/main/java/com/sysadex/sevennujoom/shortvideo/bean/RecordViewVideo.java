/*
 * Log record for watching one video: its id under "vi" and the start and end time strings under
 * "st" and "ed".
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RecordViewVideo extends RecordLog {
    @JSONField(name = "st")
    public String startTime;

    @JSONField(name = "ed")
    public String endTime;

    @JSONField(name = "vi")
    public int videoId;

    public RecordViewVideo(){}

    /**
     * The video id comes first here, before the two time strings.
     */
    public RecordViewVideo(int videoId, String startTime, String endTime) {
        this.videoId = videoId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
