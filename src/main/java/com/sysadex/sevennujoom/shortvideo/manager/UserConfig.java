package com.sysadex.sevennujoom.shortvideo.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.sysadex.sevennujoom.android.constant.MyApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The short-video settings of the signed-in user, kept per user id: the share target chosen at the
 * last publish and the ids of the followed users.
 */
public final class UserConfig {
    private static final String PREFS = "sv_user_config";
    private static final String KEY_SHARE_TYPE = "share_type_";
    private static final String KEY_FOLLOW_IDS = "follow_ids_";
    private static final UserConfig INSTANCE = new UserConfig();

    private UserConfig() {
    }

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return MyApplication.getUserInfo(1);
    }

    /**
     * 0: no share, 1: Facebook, 2: Twitter.
     */
    public int getShareType() {
        return prefs().getInt(KEY_SHARE_TYPE + getUserId(), 0);
    }

    public void setShareType(int shareType) {
        prefs().edit().putInt(KEY_SHARE_TYPE + getUserId(), shareType).apply();
    }

    /**
     * The ids of the users the signed-in user follows, as strings; empty until some are saved.
     */
    public Set<String> getFollowIds() {
        Set<String> ids = prefs().getStringSet(KEY_FOLLOW_IDS + getUserId(), null);
        return ids == null ? Collections.<String>emptySet() : new HashSet<>(ids);
    }
}
