/*
 * Loads the "badge" config and replaces the local Badge rows with it. MyApplication.isBackground
 * serves as the in-flight flag. onHandleIntent sends a request only when it is false, onFailure
 * clears it before retrying on most errors, and onDestroy clears it when the service ends.
 * saveBadges reads a JSON object whose keys are badge ids and stores each non-empty value as a
 * Badge with that id, prefetching its picture.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.Iterator;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

public class LoadBadgeService extends BaseRetryLoadService {

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag here lets the next start of the service send a request, including
        // after an error above 400, where onFailure returns without clearing it.
        MyApplication.isBackground = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The flag is checked and set before the request, so overlapping intents send only one
        // request.
        if (!MyApplication.isBackground) {
            MyApplication.isBackground = true;
            Logger.info(getClass().getName(), "on handle intent");
            // 请求服务器上的列表
            HttpRequest request = RequestFactory.createLiveRequestWithTags(LoadBadgeService.this, false, new String[] {"badge"});
            request.setCallback(new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    String json = ConfigUpdater.getInstance().updateConfig(LoadBadgeService.this, "badge", responseString, false);
                    saveBadges(json);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (throwable instanceof HttpResponseException) {
                        // Status codes above 400 end the attempt with no retry; 400 and below, and
                        // non-HTTP failures, clear the flag and retry.
                        if (((HttpResponseException) throwable).getStatusCode() > 400) {
                            Logger.debug("LoadBadgeService", "response code " + ((HttpResponseException) throwable).getStatusCode());
                            return;
                        }
                    }
                    MyApplication.isBackground = false;
                    retry();
                }
            });
            HttpRequestUtil.loadQuietly(request);
        }

    }

    private void saveBadges(String body) {
        // key代表badgeId
        if (!TextUtils.isEmpty(body)) {
            JSONObject json = JsonUtils.parseJsonObject(body);

            // An unparseable or empty object returns before the delete below, so the badges
            // already stored are kept.
            if (json == null || json.isEmpty()) {
                return;
            }

            Set<String> keys = json.keySet();

            // 删除原有的数据
            new Badge().delete(LoadBadgeService.this, null, null);

            // Each key is a badge id and its value is that badge's JSON; keys with empty values
            // are skipped.
            for (Iterator<String> iterator = keys.iterator(); iterator.hasNext();) {
                String key = iterator.next();

                String data = json.getString(key);

                if (!TextUtils.isEmpty(data)) {
                    Badge badge = JsonUtils.parseObject(data, Badge.class);
                    // A key such as "12" becomes thisId 12; a key that is not a whole number makes
                    // parseInt throw, and nothing here catches it.
                    badge.setThisId(Integer.parseInt(key));

                    // 入库
                    badge.insert(LoadBadgeService.this);
                    // getPic() is prefetched as given, with no resource address prefix added.
                    FrescoHelper.prefetchImage(badge.getPic());
                }
            }

            // The flag is set only after a non-empty object has been stored.
            MyApplication.isNotificationEnabled = true;
        }

    }
}
