/*
 * Fetches the fan-level table from the static-data endpoint and keeps it in a static map that
 * getFansLevel reads. loadFansLevels sends the request and returns; the map is replaced only by a
 * reply with code 0 that carries a "dataInfo.fanslevel.d" object. Any other reply, or a failure,
 * leaves the old entries in place, and failures are only logged.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.Set;

import org.apache.http.Header;

/**
 * 加载粉丝等级数据
 */
public class FansLevelLoader {


    /**
     * Shared by all callers and empty until a load succeeds. Keys are the server's JSON keys as
     * given, so a lookup hits only when they are plain decimal numbers such as "3".
     */
    static ArrayMap<String, FansLevel> levels = new ArrayMap<String, FansLevel>();

    /**
     * Returns null for a level not in the map, which includes any lookup before a load has
     * completed.
     */
    public static FansLevel getFansLevel(int level) {
        return levels.get(String.valueOf(level));
    }

    public static void loadFansLevels(Context context) {
        HttpRequest request = HttpRequest.create(context, RequestFactory.getStaticDataUrl());
        RequestParams params = new RequestParams();
        // The reply carries the table under this same "fanslevel" key inside dataInfo.
        params.put("fanslevel", "");
        request.setParams(params);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                JSONObject json = JsonUtils.parseJsonObject(content);
                if (json != null && json.getIntValue("code") == 0) {
                    JSONObject dataInfo = json.getJSONObject("dataInfo");
                    if (dataInfo != null) {
                        JSONObject levelObj = dataInfo.getJSONObject("fanslevel");
                        if (levelObj != null) {
                            JSONObject dataObj = levelObj.getJSONObject("d");
                            if (dataObj != null) {
                                // The map is cleared only once the nested "d" object is present,
                                // so a malformed reply never empties a table that was already
                                // loaded.
                                levels.clear();
                                Set<String> set = dataObj.keySet();
                                for (String key : set) {
                                    String levelStr = dataObj.getString(key);
                                    // Each value is read back as a JSON string and mapped onto
                                    // FansLevel by field name.
                                    FansLevel level = JsonUtils.parseObject(levelStr, FansLevel.class);
                                    levels.put(key, level);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable throwable) {
                Logger.debug("", "ssss" + content);
            }
        });
        HttpRequestUtil.load(request);
    }

    // 字段名与服务端JSON键一一对应，解析时按名称映射
    public static class FansLevel {
        private String n;
        private String p;
        private int s;

        public String getN() {
            return n;
        }

        public String getP() {
            return p;
        }

        public int getS() {
            return s;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setS(int s) {
            this.s = s;
        }
    }
}
