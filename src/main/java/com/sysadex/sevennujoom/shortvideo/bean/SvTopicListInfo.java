/*
 * Response wrapper that holds a list of SvVideoInfo under "dataInfo".
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SvTopicListInfo {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "loginKey")
    public String loginKey;
    @JSONField(name = "dataInfo")
    public List<SvVideoInfo> dataInfo;
}
