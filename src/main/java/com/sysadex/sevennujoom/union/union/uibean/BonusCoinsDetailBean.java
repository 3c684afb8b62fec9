package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Serializable, since MemberBean holds it as a field.
 */
public class BonusCoinsDetailBean implements Serializable {
    // Field names without @JSONField are the JSON keys
    public long jt;
    public int ui;
    public int al;
    public int mu;
    public int fd;
    public int us;
    @JSONField(name = "so")
    public int value;

    /**
     * Bound by its own field names. Not referenced from the fields shown here.
     */
    public static class Bt implements Serializable {
        public long expireTime;
        public long createTime;
        public int badgeType;
        public int level;
        public int userId;
    }

}
