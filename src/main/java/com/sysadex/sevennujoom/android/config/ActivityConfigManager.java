package com.sysadex.sevennujoom.android.config;

import android.text.TextUtils;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;

/**
 * Gives the template config of a promotional activity, as the activity config download stored it
 * (one JSON entry per activity id).
 */
public class ActivityConfigManager {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final ActivityConfigManager instance = new ActivityConfigManager();

    public static ActivityConfigManager getInstance() {
        return instance;
    }

    /**
     * Null when the activity has no stored config.
     */
    public ActivityCommonConfig getConfig(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            return null;
        }
        // A missing entry reads as "". Like an empty id, it returns null without being parsed.
        String json = PrefsCache.getActConfigTemplate(MyApplication.getInstance()).getString(activityId, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.parseObject(json, ActivityCommonConfig.class);
    }
}
