/*
 * A level entry bound from the short keys n, p and s.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Level {

    /**
     * Has no annotation, so fastjson binds it from a key named level.
     */
    public int level;

    @JSONField(name = "n")
    public String n;

    @JSONField(name = "p")
    public String p;

    @JSONField(name = "s")
    public long s;
}
