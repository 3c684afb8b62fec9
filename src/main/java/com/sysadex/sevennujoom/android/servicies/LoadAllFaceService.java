/*
 * Fetches the "face" config from the server, passes the response through ConfigUpdater, and
 * rebuilds the local face tables from the JSON array it returns. onHandleIntent sends one request
 * tagged "face", and its callback does all the work. On a new array, onSuccess wipes FaceModel and
 * FaceModelTag, inserts each group as a tag with its faces, and prefetches every face icon. The
 * shared MyApplication.isUpdating flag keeps a second intent from starting a request while one is
 * in flight, and each callback path shown clears it. A finished rebuild sets
 * MyApplication.isInitialized and sends a local broadcast; empty, unparseable or failed responses
 * go to retry() from BaseRetryLoadService.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.models.FaceModelTag;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.List;

import org.apache.http.Header;

public class LoadAllFaceService extends BaseRetryLoadService {
    private final String logTag = "LoadAllFaceService";
    /**
     * Filled once in onCreate from the package manager; it stays null when the lookup throws
     * NameNotFoundException.
     */
    PackageInfo packageInfo = null;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(logTag, "call  onDestory");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug(logTag, "onHandleIntent");
        // The flag is checked and set here, so a second intent that arrives before a callback
        // clears it sends no request and returns at once.
        if (!MyApplication.isUpdating) {
            MyApplication.isUpdating = true;
            HttpRequest request = RequestFactory.createLiveRequestWithTags(LoadAllFaceService.this, false, new String[] {"face"});
            request.setCallback(new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // ConfigUpdater's result is compared with the "data_no_change" sentinel; any
                    // other value is treated as the face array to store, and an empty one leads to
                    // retry.
                    String json = ConfigUpdater.getInstance().updateConfig(LoadAllFaceService.this, "face", responseString, false);
                    if ("data_no_change".equals(json)) {
                        MyApplication.isUpdating = false;
                    } else {
                        if (StringUtils.isNotEmpty(json)) {

                            try {
                            JSONArray jsonArray = JSON.parseArray(json);
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Logger.debug(logTag, "delete all faces ");
                                // Both tables are emptied before any insert, so groups or faces
                                // missing from the new array disappear instead of lingering beside
                                // the new rows.
                                new FaceModel().deleteAll(LoadAllFaceService.this);
                                new FaceModelTag().deleteAll(LoadAllFaceService.this);

                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // Each element is read twice: as a JSONObject to reach its
                                    // "fs" list, and from its raw string as a FaceModelTag whose
                                    // tag number is the array index, so the first group gets 0 and
                                    // the second 1.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    FaceModelTag tag = JsonUtils.parseObject(jsonArray.getString(i), FaceModelTag.class);
                                    tag.setTag(i);
                                    tag.insert(LoadAllFaceService.this);
                                    // A group whose "fs" list parses to null still keeps its
                                    // inserted tag but gets no faces.
                                    List<FaceModel> faces = JSON.parseArray(jsonObject.getString("fs"), FaceModel.class);

                                    if (faces != null) {
                                        Logger.debug(logTag, "insert faces:" + faces.size());
                                        for (FaceModel faceModel : faces) {
                                            // Linking each face to the tag just inserted ties it
                                            // to its group in the database.
                                            faceModel.setFaceModelTag(tag);
                                            faceModel.insert(LoadAllFaceService.this);
                                            // The icon URL is the shared resource address followed
                                            // by the face's icon path, fetched ahead so the picker
                                            // shows it without a delay.
                                            FrescoHelper.prefetchImage(AppConstants.resourceAddress + faceModel.getCanUseIcon());
                                        }
                                    }
                                }
                                MyApplication.isInitialized = true;
                                LocalBroadcastManager.getInstance(LoadAllFaceService.this).sendBroadcast(
                                        new Intent("com.sysadex.sevennujoom.android.action.castLoadSuccess"));
                                MyApplication.isUpdating = false;

                                // Returning here skips the retry below, which is reached only when
                                // the response was empty, failed to parse, or did not parse to a
                                // non-empty array.
                                return;
                            }
                            } catch (RuntimeException e) {
                                Logger.debug(logTag, "parse faces failed: " + e.getMessage());
                            }
                        }

                        // The flag must be cleared before retry(), or the next attempt would find
                        // it set and skip the request.
                        MyApplication.isUpdating = false;
                        retry();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    MyApplication.isUpdating = false;
                    retry();
                }
            });
            // The request runs asynchronously, so onHandleIntent returns before either callback
            // fires.
            HttpRequestUtil.loadQuietly(request);
            Logger.debug(logTag, "onHandleIntent end");
        }
    }
}
