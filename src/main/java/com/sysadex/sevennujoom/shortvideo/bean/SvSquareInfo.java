/*
 * Response wrapper whose "dataInfo" list is mapped to videoInfos.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SvSquareInfo {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "loginKey")
    public String loginKey;
    @JSONField(name = "dataInfo")
    public List<SvVideoInfo> videoInfos;
}
