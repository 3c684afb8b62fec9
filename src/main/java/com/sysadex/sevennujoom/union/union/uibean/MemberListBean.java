/*
 * One page of union members: the counters sit beside the "ml" entries parsed into MemberBean, and
 * each member may carry a nested BonusCoinsDetailBean under "uif".
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MemberListBean implements Serializable {

    @JSONField(name = "no")
    public int no;
    @JSONField(name = "ac")
    public int applyCount;
    @JSONField(name = "cd")
    public int postId;
    @JSONField(name = "size")
    public int size;
    @JSONField(name = "ts")
    public int count;
    @JSONField(name = "ml")
    public List<MemberBean> list;

    public static class MemberBean implements Serializable {
        @JSONField(name = "ui")
        public int uid;
        @JSONField(name = "nk")
        public String nickName;
        @JSONField(name = "hp")
        public String icon;
        @JSONField(name = "vl")
        public int grade;
        @JSONField(name = "cv")
        public int svip;
        @JSONField(name = "fi")
        public int unionId;
        @JSONField(name = "hg")
        public int headgearId;
        @JSONField(name = "sfg")
        public int shineSign;

        /**
         * Un-annotated, so it binds from key "uif".
         */
        public BonusCoinsDetailBean uif;
        /**
         * No annotation, so it binds from key "bt", like the annotated badge lists in the other
         * beans.
         */
        public List<String> bt;
        /**
         * Binds from key "isHide" if present; otherwise it stays false.
         */
        public boolean isHide;

    }
}
