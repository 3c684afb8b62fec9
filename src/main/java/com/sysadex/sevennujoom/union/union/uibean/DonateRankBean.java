/*
 * A donation ranking: the top-level rank, amount, union id and user id sit beside the "dr" list,
 * which holds one DrBean per ranked row.
 */
package com.sysadex.sevennujoom.union.union.uibean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class DonateRankBean implements Serializable {
    @JSONField(name = "ra")
    public int rank;
    @JSONField(name = "da")
    public int donateMoney;
    @JSONField(name = "fi")
    public int unionId;
    @JSONField(name = "ui")
    public int userId;
    @JSONField(name = "dr")
    public List<DrBean> rankList;
    public static class DrBean implements  Serializable{
        @JSONField(name = "da")
        public int donateMoney;
        @JSONField(name = "ui")
        public int userId;
        /**
         * Key "cd" fills unionJob here, while MemberListBean reads the same key as postId; key
         * meanings are scoped to each class.
         */
        @JSONField(name = "cd")
        public int unionJob;
        @JSONField(name = "so")
        public int userExp;
        @JSONField(name = "hp")
        public String avatar;
        @JSONField(name = "cv")
        public int vipType;
        @JSONField(name = "vl")
        public int vipLevel;
        @JSONField(name = "hg")
        public int headgearId;
        @JSONField(name = "lv")
        public int unionUserLevel;
        @JSONField(name = "nk")
        public String userName;
        /**
         * Badge entries arrive as plain strings and are kept unparsed.
         */
        @JSONField(name = "bt")
        public List<String> badgeList;
        @JSONField(name = "sfg")
        public int shineSign;

    }
}
