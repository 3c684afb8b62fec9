/*
 * Response wrapper whose "dataInfo" key holds a list of SvVideoInfo.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SvMusicVideos {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "loginKey")
    public String loginKey;
    @JSONField(name = "dataInfo")
    public List<SvVideoInfo> dataInfo;
}
