/*
 * Response shape for affinity rankings, filled by fastjson from short JSON keys. It carries a
 * status code, a login key and a data block. The block holds two rank groups (td and wk), today's
 * and total fan scores, and a crystal count. Each rank group pairs one standalone entry (cu) with
 * a ranked list (rk).
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AffinityInfo {

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "loginKey")
    public String loginKey;

    @JSONField(name = "dataInfo")
    public AffinityBean dataInfo;

    public static class AffinityBean {

        @JSONField(name = "td")
        public AffinityRankBean todayRankBean;

        @JSONField(name = "wk")
        public AffinityRankBean totalRankBean;

        @JSONField(name = "tdfs")
        public int todayFansScore;

        @JSONField(name = "ttfs")
        public int totalFansScore;

        @JSONField(name = "dad")
        public int crystal; // 水晶

        /**
         * Both td and wk use this same shape, so a change here affects both groups.
         */
        public static class AffinityRankBean {

            @JSONField(name = "cu")
            public RankBean userRankBean;

            @JSONField(name = "rk")
            public List<RankBean> rankBeenList;

        }

    }

}
