/*
 * Version-check response parsed from one- and two-letter keys. It holds the latest version string
 * and a forced-upgrade flag in ut, and keeps the other fields as received.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class VersionData {
    /**
     * 最新的版本号
     */
    @JSONField(name = "v")
    public String v;
    @JSONField(name = "mv")
    public String mv;
    @JSONField(name = "dd")
    public String dd;
    @JSONField(name = "u")
    public String u;
    @JSONField(name = "ut")
    public int ut;// 当前是否是强制升级
    @JSONField(name = "s")
    public long s;
    @JSONField(name = "lg")
    public String lg;
    @JSONField(name = "n")
    public String n;
    @JSONField(name = "m")
    public String m;
}
