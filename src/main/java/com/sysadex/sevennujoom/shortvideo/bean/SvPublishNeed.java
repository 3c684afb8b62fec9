/*
 * Serializable bundle that carries a chosen video file together with the music and topic choices.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import java.io.Serializable;

public class SvPublishNeed implements Serializable {
    public SvFileItem video;
    /**
     * This is a boxed Boolean, so it can be null, and unboxing it as a boolean would then throw
     * NullPointerException.
     */
    public Boolean showFilter;
    public long musicIn;
    public String musicPath;
    public String musicId;
    public String musicName;
    public String musicSinger;
    public String musicImgUrl;
    public String musicUrl;
    public String topicId;
    public String topicName;

    /**
     * The parameter topicid is stored in topicId, and every argument is kept as passed, without
     * checks.
     */
    public SvPublishNeed(SvFileItem video, Boolean showFilter, long musicIn,
                         String musicPath, String musicId, String musicName, String musicSinger,
                         String musicImgUrl, String musicUrl,
                         String topicid, String topicName) {
        this.video = video;
        this.showFilter = showFilter;
        this.musicIn = musicIn;
        this.musicPath = musicPath;
        this.musicId = musicId;
        this.musicName = musicName;
        this.musicSinger = musicSinger;
        this.musicImgUrl = musicImgUrl;
        this.musicUrl = musicUrl;
        this.topicId = topicid;
        this.topicName = topicName;
    }
}
