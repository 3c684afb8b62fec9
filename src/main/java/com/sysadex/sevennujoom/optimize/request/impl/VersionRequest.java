/*
 * Asks the static-data address for the version list, sending the version stored for the key,
 * passes the reply body through ConfigUpdater and parses the text it returns into VersionData
 * items. Each start sends one request and ends in one callback call: notifyUiSucess with a
 * non-empty list, or nofityUiFailed in every other case.
 */
package com.sysadex.sevennujoom.optimize.request.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.ConfigUpdater;
import com.sysadex.sevennujoom.optimize.bean.VersionData;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.optimize.request.callback.UiCallback;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

import java.util.List;

/**
 * Loads the app versions from the static data of the server (key "version", a list of
 * VersionData), cached by version like the other static data; the callback gets the list, or
 * nofityUiFailed when there is no reply or no version.
 */
public class VersionRequest {

    static final String KEY = "version";

    private final UiCallback<VersionData> callback;

    public VersionRequest(UiCallback<VersionData> callback) {
        this.callback = callback;
    }

    public void start() {
        final Context context = MyApplication.getInstance();
        new HttpRequest(RequestFactory.getStaticDataUrl())
                .addParam(KEY, PrefsCache.getResponseVersion(context, KEY))
                .tag("version")
                .setResponse(new BaseResponse())
                .enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        List<VersionData> versions = null;
                        if (response.isSuccess()) {
                            // Only the text ConfigUpdater returns is parsed, not response.body
                            // itself.
                            String data = ConfigUpdater.getInstance().updateConfig(context, KEY, response.body, true);
                            try {
                                // Text that is not a JSON array of VersionData throws and is
                                // handled like no data.
                                versions = JSON.parseArray(data, VersionData.class);
                            } catch (Exception e) {
                                versions = null;
                            }
                        }
                        // A non-zero code, unparsable text and an empty array all reach the same
                        // failure call, so the callback cannot tell them apart.
                        if (versions == null || versions.isEmpty()) {
                            callback.nofityUiFailed();
                        } else {
                            callback.notifyUiSucess(versions);
                        }
                    }

                    @Override
                    protected void onFailure() {
                        // No reply at all gets the same call as an empty answer.
                        callback.nofityUiFailed();
                    }
                });
    }
}
