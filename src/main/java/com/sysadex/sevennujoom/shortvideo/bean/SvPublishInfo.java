/*
 * Serializable set of values for publishing a video.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import java.io.Serializable;

public class SvPublishInfo implements Serializable {
    public String videoDes;
    public String videoPic;
    public String videoGif;
    public String videoLogo;
    public String videoPath;
    public String musicId;
    public String topicId;
    public String toUserName;
    public String userNick;
    public String logoVideoId;
    public String webpVideoId;
    public String fistFrmeId;
    public String videoId;
    public int showVideoId;
    public int shareType;

    /**
     * All String fields that are not passed in start as "" rather than null, so they can be sent
     * without null checks, and showVideoId starts at 0. shareType is not set here and keeps the
     * default 0.
     */
    public SvPublishInfo(String videoDes, String videoPath, String musicId, String userNick) {
        videoPic = "";
        videoGif = "";
        videoLogo = "";
        this.videoDes = videoDes;
        this.videoPath = videoPath;
        this.musicId = musicId;
        topicId = "";
        toUserName = "";
        this.userNick = userNick;
        logoVideoId = "";
        webpVideoId = "";
        fistFrmeId = "";
        videoId = "";
        showVideoId = 0;
    }
}
