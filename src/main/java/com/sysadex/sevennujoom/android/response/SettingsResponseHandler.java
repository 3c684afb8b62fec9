/*
 * Replaces the act-config SharedPreferences from PrefsCache with every top-level key of the
 * response, each value stored as a string. Clearing first drops keys that the new response no
 * longer has.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;

import java.util.Set;

public class SettingsResponseHandler extends ResponseResult {

    public SettingsResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void parseResponse(HttpRequest request, String responseString) {
        super.parseResponse(request, responseString);
        JSONObject json = JSONObject.parseObject(responseString);
        SharedPreferences sp = PrefsCache.getActConfigTemplate(context);
        sp.edit().clear().commit();
        Set<String> keys = json.keySet();
        for (String key : keys) {
            String value = json.getString(key);
            // Each entry is committed on its own editor, so the file is rewritten once per key.
            sp.edit().putString(key, value).commit();
        }
    }
}
