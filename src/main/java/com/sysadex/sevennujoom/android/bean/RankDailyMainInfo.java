/*
 * Daily ranking response: four ranking lists under keys gti, fanti, rti and td, each with its
 * version string.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 日综合排行榜
 */
public class RankDailyMainInfo extends ResponseDataBase
{

    @JSONField(name = "dataInfo")
    public DataInfoBean dataInfo;

    public static class DataInfoBean
    {
        // 当日钻石排行列表
        @JSONField(name = "gti")
        public DataListBean crystalListBean;
        // 当日土豪排行列表
        @JSONField(name = "fanti")
        public DataListBean diamondListBean;
        // 当日金币排行榜
        @JSONField(name = "rti")
        public DataListBean coinListBean;
        // 当日亲密度排行榜
        @JSONField(name = "td")
        public DataListBean affinityListBean;

        /**
         * Pairs a row list with a version string; either is null when its key is absent.
         */
        public static class DataListBean
        {
            // 数据内容
            @JSONField(name = "dt")
            public List<RankBean> currenList;
            // 版本值
            @JSONField(name = "vs")
            public String        version;
        }
    }
}
