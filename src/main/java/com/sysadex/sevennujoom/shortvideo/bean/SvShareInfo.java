/*
 * Plain holder for the fields used to share a video.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

public class SvShareInfo {
    public String onwerId;
    public String imagePath;
    public String linkUrl;
    public String videoPath;
    public String webUrl;
    public int videoId;
    public String topicName;
}
