/*
 * A page of union list results: "fs" becomes a UnionTotalStateInfo summary, and "fl" becomes a
 * list of UnionStateInfo, each wrapping a UnionInfo under "ufi" with its own state under "ufs".
 * The keys "fs" and "fl" are reused inside UnionInfo for an int state and an int grade, which
 * works because keys are resolved per object.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class UnionListBean implements Serializable {
    @JSONField(name = "fs")
    public UnionTotalStateInfo unionTotalStart;
    @JSONField(name = "fl")
    public List<UnionStateInfo> unionStataInfo;


    @JSONField(name = "no")
    public int no;
    @JSONField(name = "ts")
    public int totalNumber;
    @JSONField(name = "size")
    public int size;

    public static class UnionStateInfo implements Serializable {
        @JSONField(name = "ufi")
        public UnionInfo unionInfo;
        @JSONField(name = "ufs")
        public int unionState;
    }

    public static class UnionTotalStateInfo implements Serializable {
        @JSONField(name = "fi")
        public int placeId;
        @JSONField(name = "fs")
        public int unionState;
        @JSONField(name = "ca")
        public int createState;
    }

    public static class UnionInfo implements Serializable {
        @JSONField(name = "fi")
        public int id;
        @JSONField(name = "fcu")
        public int creatorId;
        @JSONField(name = "fs")
        public int unionState;
        @JSONField(name = "fct")
        public long createTime;
        @JSONField(name = "fn")
        public String name;
        @JSONField(name = "fl")
        public int grade;
        @JSONField(name = "fun")
        public int peopleNumber;
        @JSONField(name = "fd")
        public String desc;
        /**
         * No annotation, so it binds from key "bp", the key CreateUnionBean maps to unionBadge.
         */
        public String bp;
    }
}
