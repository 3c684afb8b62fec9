/*
 * One union badge from the "bl" list of CreateUnionInitBean, with an optional nested Bc block
 * under "bc".
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UnionBadge implements Serializable {
    @JSONField(name = "bi")
    public int badgeId;
    @JSONField(name = "bt")
    public int badgeType;
    @JSONField(name = "bn")
    public String badgeName;
    @JSONField(name = "bu")
    public String badgePic;
    /**
     * Kept as a String, so the time is not parsed at bind time.
     */
    @JSONField(name = "ct")
    public String badgeCreateTime;
    @JSONField(name = "bs")
    public int badgeStatus;
    @JSONField(name = "bc")
    public Bc badgeData;

    public static class Bc implements Serializable {
        public int num;
        public int type;
    }
}
