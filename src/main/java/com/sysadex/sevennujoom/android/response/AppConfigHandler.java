/*
 * Parses the app-config response into one fresh AppConfig row and an "activity_config"
 * SharedPreferences file. Existing AppConfig rows are deleted before the new one is inserted.
 * Per-language placeholder texts are gathered into JSON objects keyed by each entry of
 * language_list. activityMsg and acts_time_range entries are copied into the cleared prefs, and
 * gift ids from shareMessage are joined into share_gift_ids. The "appConfig" cache is marked
 * updated even when the response is empty.
 */
package com.sysadex.sevennujoom.android.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.ResponseResult;
import com.sysadex.sevennujoom.android.models.AppConfig;

import java.util.List;
import java.util.Set;

public class AppConfigHandler extends ResponseResult {

    public AppConfigHandler(Context context) {
        super(context);

    }

    @Override
    public void parseResponse(HttpRequest request, String responseString) {
        super.parseResponse(request, responseString);
        Log.d("demo", "GetAppConfigResponse:" + responseString);
        if (StringUtils.isNotEmpty(responseString)) {
            AppConfig config = new AppConfig();
            // Deletes every stored config first so the insert below leaves only this response's
            // row.
            for (AppConfig appConfig : config.<AppConfig>queryAll(context)) {
                appConfig.delete(context);
            }
            String giftIds = "";
            JSONObject json = JSONObject.parseObject(responseString);
            config.setTopBar(json.getString("topbar"));
            config.setFlower(json.getString("flower"));
            config.setSideBar(json.getString("sidebar"));

            JSONObject chatPlaceholderJson = new JSONObject();
            JSONObject loginPlaceholder = new JSONObject();
            JSONObject roomTxtPlaceholder = new JSONObject();
            String[] languages = context.getResources().getStringArray(R.array.language_list);
            // Example: for "en" it reads chat_placeholder_en, login_Text_en and en_room_text. A
            // missing key stores null under "en".
            for (String str : languages) {

                String chatPlaceholder = json.getString("chat_placeholder_" + str);
                chatPlaceholderJson.put(str, chatPlaceholder);

                String loginPlaceholderStr = json.getString("login_Text_" + str);
                loginPlaceholder.put(str, loginPlaceholderStr);

                String roomTxtPlaceholderStr = json.getString(str + "_room_text");
                roomTxtPlaceholder.put(str, roomTxtPlaceholderStr);
            }
            config.setChatPlaceHolder(chatPlaceholderJson);
            config.setLoginPlaceHolder(loginPlaceholder);
            config.setRoomTxtPlaceHolder(roomTxtPlaceholder);

            config.setExp_icon(json.getString("exp_icon"));
            config.setPendant(json.getString("pendant"));
            config.setChatAddress(json.getString("chataddr"));
            config.setUgcLiveCode(json.getIntValue("ugcLiveCode"));
            config.setUgcLiveMessage(json.getString("ugcLiveMessage"));
            config.insert(context);
            SharedPreferences activityMsg = context.getSharedPreferences("activity_config", Context.MODE_PRIVATE);
            // Clears the prefs so keys missing from this response do not survive from an earlier
            // one.
            activityMsg.edit().clear().commit();
            JSONObject activityMsgJson = json.getJSONObject("activityMsg");
            // The response must contain an activityMsg object, since its keys are read without a
            // null check.
            Set<String> keys = activityMsgJson.keySet();
            for (String key : keys) {
                String value = activityMsgJson.getString(key);
                activityMsg.edit().putString(key, value).commit();
            }
            if (activityMsgJson.containsKey("shareMessage")) {
                String shareMessage = activityMsgJson.getString("shareMessage");
                if (StringUtils.isNotEmpty(shareMessage)) {
                    // shareMessage is itself JSON text held in a string value, so it is parsed a
                    // second time.
                    JSONObject shareMessageObj = JSON.parseObject(shareMessage);
                    if (shareMessageObj.containsKey("activityShareGiftId")) {
                        List<Integer> giftIdsList = JSON.parseArray(shareMessageObj.getString("activityShareGiftId"), Integer.class);
                        for (Integer giftId : giftIdsList) {
                            // Example: activityShareGiftId [3,7] gives "3#7#", with a trailing
                            // separator after each id.
                            giftIds += giftId + "#";
                        }
                    }
                }
            }

            if (json.containsKey("acts_time_range")) {
                JSONObject activityMsgJsonTime = json.getJSONObject("acts_time_range");
                Set<String> keys2 = activityMsgJsonTime.keySet();
                for (String key : keys2) {
                    String value = activityMsgJsonTime.getString(key);
                    // Time-range entries share the prefs file, so a key that also appears in
                    // activityMsg is overwritten here.
                    activityMsg.edit().putString(key, value).commit();
                }
            }
            // Written even when no ids were found, in which case it is stored as an empty string.
            activityMsg.edit().putString("share_gift_ids", giftIds).commit();
        }
        // Runs outside the non-empty check, so an empty response still marks the cache fresh.
        PrefsCache.markUpdated("appConfig");

    }

}
