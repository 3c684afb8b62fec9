/*
 * Downloads the "vipprivilege" config and rebuilds the local VipPrivilege table from it.
 * onHandleIntent sends a request each time, with no in-flight guard. onSuccess passes the body
 * through ConfigUpdater and, on "data_no_change", broadcasts success at once; otherwise it hands
 * the result to handleResponse. handleResponse expects an object whose key "1" lists VIP entries
 * and key "2" lists SVIP entries. It replaces all rows, prefetches each picture and broadcasts the
 * same success action, while any other shape triggers retry().
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.VipPrivilege;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

public class LoadAllVipPrivilegeService extends BaseRetryLoadService {
    private final String logTag = "LoadAllVipPrivilegeService";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "call  onDestory");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug(logTag, "onHandleIntent");
        HttpRequest request = RequestFactory.createLiveRequestWithTags(LoadAllVipPrivilegeService.this, false, new String[] {"vipprivilege"});
        request.setCallback(new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                String json = ConfigUpdater.getInstance().updateConfig(LoadAllVipPrivilegeService.this, "vipprivilege", responseString, false);
                if ("data_no_change".equals(json)) {
                    LocalBroadcastManager.getInstance(LoadAllVipPrivilegeService.this).sendBroadcast(
                            new Intent("com.sysadex.sevennujoom.android.action.castLoadVipPrivilegeSuccess"));
                } else {
                    handleResponse(statusCode, headers, json);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // HTTP errors above 400 are logged and dropped with no retry; a 404 stops here,
                // while a 400, any lower code or a non-HTTP failure such as a timeout falls
                // through to retry().
                if (throwable instanceof HttpResponseException) {
                    if (((HttpResponseException) throwable).getStatusCode() > 400) {
                        Logger.debug("LoadBadgeService", "response code " + ((HttpResponseException) throwable).getStatusCode());
                        return;
                    }
                }
                retry();
            }
        });
        HttpRequestUtil.loadQuietly(request);
    }


    private void handleResponse(int statusCode, Header[] headers, String responseString) {
        JSONObject json = JsonUtils.parseJsonObject(responseString);
        // The response counts as valid only if key "1" or "2" is present; an object with only "3",
        // or text that does not parse to an object, goes to retry().
        if (json != null && (json.containsKey("1") || json.containsKey("2"))) {
            // All rows are removed before inserting, so an object such as {"1":[]} leaves the
            // table empty but still broadcasts success.
            new VipPrivilege().deleteAll(LoadAllVipPrivilegeService.this);
            JSONArray vips = json.getJSONArray("1");
            JSONArray svips = json.getJSONArray("2");
            JSONArray others = json.getJSONArray("3");

            if (vips != null && vips.size() > 0) {
                for (int i = 0; i < vips.size(); i++) {
                    VipPrivilege privilege = JSON.parseObject(vips.getString(i), VipPrivilege.class);
                    // VIP entries get isVip set to 1 and SVIP entries get isSvip set to 1; an
                    // entry listed under both keys is inserted twice as separate rows.
                    privilege.setIsVip(1);
                    privilege.insert(LoadAllVipPrivilegeService.this);
                    // The picture URL is the resource address followed by the entry's picture
                    // path, prefetched so it is cached before display.
                    FrescoHelper.prefetchImage(AppConstants.resourceAddress + privilege.getAndoridPic());
                }
            }
            if (svips != null && svips.size() > 0) {
                for (int i = 0; i < svips.size(); i++) {
                    VipPrivilege privilege = JSON.parseObject(svips.getString(i), VipPrivilege.class);
                    privilege.setIsSvip(1);
                    privilege.insert(LoadAllVipPrivilegeService.this);
                    FrescoHelper.prefetchImage(AppConstants.resourceAddress + privilege.getAndoridPic());

                }
            }
            // Listeners receive this same action whether the data was unchanged or freshly
            // rebuilt.
            LocalBroadcastManager.getInstance(LoadAllVipPrivilegeService.this).sendBroadcast(
                    new Intent("com.sysadex.sevennujoom.android.action.castLoadVipPrivilegeSuccess"));
        } else {
            retry();
        }
    }
}
