/*
 * Uses the same c, d and v keys as FissionDataV4, but c defaults to 0 and there is no change
 * check.
 */
package com.sysadex.sevennujoom.optimize.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FissionV4String {
    @JSONField(name = "c")
    public int c;

    @JSONField(name = "d")
    public String d;

    @JSONField(name = "v")
    public String v;
}
