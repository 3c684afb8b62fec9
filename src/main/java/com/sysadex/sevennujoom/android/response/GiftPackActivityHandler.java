/*
 * Caches a gift-pack activity from a server response in the "gift_pack_activity" preferences file
 * and reads pack pictures and activity names back from it. parseResponse overwrites the file with
 * the response's times, query id and the raw JSON strings for packages and activity, then marks
 * the cache updated and sends a local broadcast. The static getters re-parse those stored strings
 * on every call and return an empty string whenever a key along the path is absent, including
 * before any response has been stored.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;

public class GiftPackActivityHandler extends ResponseResult {

    private static int activityId = -1;

    /**
     * Set once from the application context, so parseResponse can reach preferences without a
     * caller-supplied context.
     */
    private Context context3;

    protected GiftPackActivityHandler() {
        super(null);
        context3 = MyApplication.getContext();
    }

    public static String getPackPicture(Context context, int packId) {
        String packPic = "";
        SharedPreferences sp = context.getSharedPreferences("gift_pack_activity", Context.MODE_PRIVATE);
        String packages = sp.getString("packages", "");
        if (StringUtils.isNotEmpty(packages)) {
            JSONObject packJson = JSONObject.parseObject(packages);
            // Pack entries are keyed by the id as a decimal string, so packId 12 looks up "12".
            if (packJson.containsKey(packId + "")) {
                JSONObject pack = packJson.getJSONObject(packId + "");
                if (pack.containsKey("pic")) {
                    packPic = pack.getString("pic");
                }
            }
        }
        return packPic;
    }

    public static String getActivityName(Context context, int id, int subType) {
        String activityName = "";
        SharedPreferences sp = context.getSharedPreferences("gift_pack_activity", Context.MODE_PRIVATE);
        String activity = sp.getString("activity", "");
        if (StringUtils.isNotEmpty(activity)) {
            JSONObject json = JSONObject.parseObject(activity);
            if (json.containsKey(id + "")) {
                JSONObject acJson = json.getJSONObject(id + "");
                // Activity 3 keeps its names per sub-type, so id 3 with subType 2 reads
                // activity["3"]["details"]["2"]["name"]; every other id reads activity[id]["name"]
                // and ignores subType.
                if (id == 3) {
                    if (acJson.containsKey("details")) {
                        JSONObject details = acJson.getJSONObject("details");
                        if (details.containsKey(subType + "")) {
                            JSONObject detail = details.getJSONObject(subType + "");
                            if (detail.containsKey("name")) {
                                activityName = detail.getString("name");
                            }
                        }
                    }
                } else {
                    if (acJson.containsKey("name")) {
                        activityName = acJson.getString("name");
                    }
                }
            }
        }

        return activityName;
    }

    @Override
    public void parseResponse(HttpRequest request, String responseString) {
        super.parseResponse(request, responseString);
        JSONObject json = JSONObject.parseObject(responseString);
        SharedPreferences sp = context3.getSharedPreferences("gift_pack_activity", Context.MODE_PRIVATE);
        // Clearing first drops keys left by an earlier response; each value below is then
        // committed in its own edit.
        sp.edit().clear().commit();
        // fastjson's getLongValue and getIntValue yield 0 when the field is missing.
        sp.edit().putLong("startTime", json.getLongValue("startTime")).commit();
        sp.edit().putLong("endTime", json.getLongValue("endTime")).commit();
        sp.edit().putInt("queryId", json.getIntValue("queryId")).commit();
        sp.edit().putString("packages", json.getString("packages")).commit();
        sp.edit().putString("activity", json.getString("activity")).commit();

        // Listeners are notified only after every value has been written.
        PrefsCache.markUpdated("activity_data");
        LocalBroadcastManager.getInstance(context3).sendBroadcast(new Intent("load_gift_pack_data_success"));
    }

}
