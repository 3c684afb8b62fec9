package com.sysadex.sevennujoom.android.pk.newpk;

import com.sysadex.sevennujoom.android.bean.PkConfigBean;
import com.sysadex.sevennujoom.android.bean.PkRankBean;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.util.DensityUtil2;

import java.util.List;

/**
 * What the PK bar of a live room needs from the PK config: the rooms that compete and where the
 * bar goes on a full-screen live.
 */
public class PkManager {

    /**
     * Created eagerly and holds no state.
     */
    private static final PkManager instance = new PkManager();

    public static PkManager getInstance() {
        return instance;
    }

    /**
     * The competing rooms of the PK period, blue first and red second; null without a config.
     *
     * @param what the PK message that asks for them
     */
    public List<PkRankBean> getRankList(int what, PkConfigBean config) {
        // what does not affect the result. A null config gives null; otherwise the config's list
        // is returned as it stands.
        return config == null ? null : config.getRoomRank();
    }

    /**
     * The bar's distance from the top on a full-screen live: below the status bar and the room's
     * 55 dp top bar.
     */
    public int getTopMargin() {
        // For example, a 72 px status bar plus 55 dp at density 3 (165 px) gives 237 px.
        return DensityUtil.getStatusBarHeight() + DensityUtil2.dp2px(55);
    }
}
