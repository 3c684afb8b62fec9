package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One comment of a short video.
 */
public class SvCommentInfo {
    /**
     * The JSON keys are the short names in the annotations. Fields can be renamed, but those names
     * must stay.
     */
    @JSONField(name = "ci")
    public int commentId;
    @JSONField(name = "ui")
    public int userId;
    @JSONField(name = "nk")
    public String userNick;
    @JSONField(name = "up")
    public String userPic;
    @JSONField(name = "cc")
    public String content;
    /** When it was written, in ms since 1970. */
    @JSONField(name = "ct")
    public long time;
}
