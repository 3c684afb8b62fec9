package com.sysadex.sevennujoom.optimize.response;

import com.sysadex.sevennujoom.android.jsonbean.ActivityRankBean;

/**
 * The rank of an activity (LinkApi.getActivityRank): dataInfo is the ActivityRankBean.
 */
public class RankResponse extends BaseResponse {

    /**
     * BaseResponse.parseData fills this by reflection, so it must stay public and named "data".
     */
    public ActivityRankBean data;
}
