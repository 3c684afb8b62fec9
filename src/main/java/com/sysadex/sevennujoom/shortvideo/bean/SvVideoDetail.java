/*
 * Response wrapper that holds one SvVideoInfo under "dataInfo".
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SvVideoDetail {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "loginKey")
    public String loginKey;
    @JSONField(name = "dataInfo")
    public SvVideoInfo svVideoInfo;
}
