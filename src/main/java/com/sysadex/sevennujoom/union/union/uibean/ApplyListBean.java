/*
 * One page of join applications parsed by fastjson: the outer object carries the counters and the
 * "ml" array, and each array entry becomes an ApplyBean. A key absent from the response leaves an
 * int at 0 and a List or String at null.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ApplyListBean implements Serializable {
    @JSONField(name = "no")
    public int no;
    /**
     * Bound to key "ts", not "count", so renaming the field does not change the key it reads.
     */
    @JSONField(name = "ts")
    public int count;
    @JSONField(name = "size")
    public int size;
    @JSONField(name = "ml")
    public List<ApplyBean> list;

    public static class ApplyBean implements Serializable {
        @JSONField(name = "ui")
        public int uid;
        @JSONField(name = "nk")
        public String nickName;
        @JSONField(name = "hp")
        public String icon;
        @JSONField(name = "vl")
        public int grade;
        @JSONField(name = "as")
        public int state;
        @JSONField(name = "cv")
        public int svip;
        @JSONField(name = "at")
        public long applyTime;
        @JSONField(name = "ai")
        public int id;
        @JSONField(name = "hg")
        public int headgearId;
        @JSONField(name = "bt")
        public List<String> bt;
        @JSONField(name = "sfg")
        public int shineSign;
    }
}
