package com.sysadex.sevennujoom.android.common;

import com.sysadex.sevennujoom.R;

/**
 * The background of a level label: blue for levels 0 to 9, yellow from level 10 on, as the union
 * level labels of the rank list.
 */
public class HostLevelIcons {

    /**
     * Level 9 gives blue and level 10 gives yellow. Negative levels are blue.
     */
    public static int getLevelBackground(int level) {
        return level >= 10 ? R.drawable.bg_union_level_yellow : R.drawable.bg_union_level_blue;
    }
}
