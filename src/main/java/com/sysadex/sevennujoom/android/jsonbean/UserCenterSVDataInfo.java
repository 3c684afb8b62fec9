/*
 * Envelope of code, login key and a SvVideoInfo list; the annotations pin each key to its current
 * name.
 */
package com.sysadex.sevennujoom.android.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

import java.util.List;

public class UserCenterSVDataInfo {
    @JSONField(name = "code")
    public int code;
    @JSONField(name = "dataInfo")
    public List<SvVideoInfo> dataInfo;
    @JSONField(name = "loginKey")
    public String loginKey;
}
