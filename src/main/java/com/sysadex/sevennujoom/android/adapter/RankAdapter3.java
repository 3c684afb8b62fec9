package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;

import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;
import com.sysadex.sevennujoom.android.jsonbean.ActivityRankBean;

import java.util.List;

/**
 * Rank rows of the blast activity page (its user rank and its host rank): the activity template's
 * rank rows, coloured by the activity's config.
 */
public class RankAdapter3 extends HostRankAdapter {

    /**
     * Adds nothing of its own; the rows and their colours come from HostRankAdapter.
     */
    public RankAdapter3(Context context, List<ActivityRankBean.HostRankBean> ranks, ActivityCommonConfig config) {
        super(context, ranks, config);
    }
}
