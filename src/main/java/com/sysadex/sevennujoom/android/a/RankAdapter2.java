package com.sysadex.sevennujoom.android.a;

import android.content.Context;

import com.sysadex.sevennujoom.android.adapter.HostRankAdapter;
import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;
import com.sysadex.sevennujoom.android.jsonbean.ActivityRankBean;

import java.util.List;

/**
 * The rank rows of a common activity page, styled by the activity's config; the rank counts in
 * the activity's units.
 */
public class RankAdapter2 extends HostRankAdapter {

    public RankAdapter2(Context context, List<ActivityRankBean.HostRankBean> ranks, ActivityCommonConfig config) {
        super(context, ranks, config);
    }

    /**
     * Units 1 count gifts (the gift icon beside the number), any other value coins.
     */
    public void setUnits(int units) {
        // Any units value other than 1, including 0 or an unknown one, shows as coins.
        setRankType(units == 1 ? 1 : 2);
    }
}
