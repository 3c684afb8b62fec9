/*
 * Turns a server reply for one static-config key into the string the caller should use, and writes
 * the new version and data to PrefsCache when the server reports a change. It is a lazily created
 * singleton that keeps no state of its own.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;

/**
 * 服务端静态配置数据更新工具类，单例
 */
public class ConfigUpdater {

    private ConfigUpdater() {
    }

    private static ConfigUpdater instance;

    public static ConfigUpdater getInstance() {
        if (instance == null) instance = new ConfigUpdater();
        return instance;
    }

    /**
     * 更新服务端配置，主要针对静态数据
     *
     * @return 新的配置项；未更改时返回缓存的配置项，或在cacheChanged为false时返回"data_no_change"；其他情况返回null
     */
    public String updateConfig(Context ctx, String dataKey, String data, boolean cacheChanged) {
        // Expects a reply shaped like {code:0, dataInfo:{<dataKey>:{c, v, d}}}. Any other shape,
        // or a "c" other than 0 or 1, leaves the result null. With c == 0, "d" holds new data and
        // "v" its version.
        String updateData = null;
        JSONObject json = JsonUtils.parseJsonObject(data);
        if (json.containsKey("code") && json.getIntValue("code") == 0) {
            JSONObject infoJson = json.getJSONObject("dataInfo");
            if (infoJson.containsKey(dataKey)) {
                JSONObject dataJson = infoJson.getJSONObject(dataKey);
                if (dataJson.containsKey("c")) {
                    int changeCode = dataJson.getIntValue("c");
                    if (changeCode == 0) {
                        String newVersion = dataJson.getString("v");
                        updateData = dataJson.getString("d");
                        // Data this short is still returned to the caller, but its version is not
                        // stored, so the cache keeps its previous version.
                        if (updateData.length() > 2) {// 长度不超过2视为空数据，不缓存
                            PrefsCache.setResponseVersion(ctx, dataKey, newVersion);
                            // The version is recorded even when cacheChanged is false; only
                            // storing the data itself depends on the flag.
                            if (cacheChanged)
                                PrefsCache.setResponseData(ctx, dataKey, updateData);
                        }
                    } else if (changeCode == 1) {
                        // With c == 1 the server reports no change. Callers that cache get the
                        // stored data back, and the others get the marker string.
                        if (cacheChanged)
                            updateData = PrefsCache.getResponseData(ctx, dataKey);
                        else
                            updateData = "data_no_change";
                    }
                }
            }
        }
        return updateData;
    }

}
