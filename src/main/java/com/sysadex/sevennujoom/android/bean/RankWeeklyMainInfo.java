/*
 * Weekly ranking response, the same shape as the daily one, with lists under keys gwi, fanwi, rwi
 * and td.
 */
package com.sysadex.sevennujoom.android.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 周综合排行榜
 */

public class RankWeeklyMainInfo extends ResponseDataBase
{
    @JSONField(name = "dataInfo") public DataInfoBean dataInfo;

    /**
     * This DataInfoBean and its DataListBean are separate types from the daily ones; the fields
     * match but the types are not interchangeable.
     */
    public static class DataInfoBean
    {
        // 周总钻量排行列表
        @JSONField(name = "gwi") public DataListBean crystalListBean;
        // 总钻X周简洁次数加权排行列表
        @JSONField(name = "fanwi") public DataListBean diamondListBean;
        // 周总豆量排行列表
        @JSONField(name = "rwi") public DataListBean coinListBean;

        //周亲密度排行
        @JSONField(name = "td")
        public DataListBean affinityListBean;

        public static class DataListBean
        {
            // 数据内容
            @JSONField(name = "dt") public List<RankBean> currenList;
            // 版本值
            @JSONField(name = "vs") public String version;
        }
    }
}
