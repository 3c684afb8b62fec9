/*
 * Loads a request and, when that load fails, fetches an IP list through a default request and
 * retries itself against each IP in turn by rewriting the static AppConstants.serverAddress.
 * ipCallback is its own handler. The caller's handler must be given through setCallback2 before
 * loading, since every path ends in callback2.onSuccess: real successes pass through, and running
 * out of options reports success with status 0, null headers and an empty body. Once the list is
 * used up, serverAddress is reset to the serverSetting value captured when the instance was built.
 */
package com.sysadex.sevennujoom.android.request;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;

import org.apache.http.Header;

public class FallbackRequest extends HttpRequest {
    private final String baseUrl = AppConstants.serverSetting;
    private JSONArray ipList;
    /**
     * Next position in ipList. It only grows, so each IP is tried at most once per instance.
     */
    private int ipIndex = 0;
    private TextHttpResponseHandler callback2;
    private Context context2;

    public FallbackRequest(Context context) {
        super(context);
        this.context2 = context;
        // Routes this request's own responses through ipCallback, which decides between retrying
        // and reporting.
        setCallback(ipCallback);
    }

    private TextHttpResponseHandler ipCallback = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            callback2.onSuccess(statusCode, headers, responseString);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // The first failure fetches the IP list. Later failures reuse the stored list and move
            // to the next IP.
            if (ipList == null) {
                HttpRequest request = RequestFactory.createDefaultRequest(context2);
                request.setCallback(new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        JSONObject json = JsonUtils.parseJsonObject(responseString);
                        if (json == null) {
                            callback2.onSuccess(0, null, "");
                        } else {
                            ipList = json.getJSONArray("ip_list");
                            if (ipList == null) {
                                callback2.onSuccess(0, null, "");
                            } else {
                                tryNextIp();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        callback2.onSuccess(0, null, "");
                    }
                });
                HttpRequestUtil.loadWithListener(request, null, true);
            } else {
                tryNextIp();
            }

        }
    };

    private void tryNextIp() {
        if (ipList == null) {
            HttpRequestUtil.loadWithListener(this, null, true);
        } else {
            if (ipIndex < ipList.size()) {
                String ip = ipList.getString(ipIndex);
                ipIndex++;
                // Stores the IP with an http scheme as the shared static server address, then
                // reloads this same request.
                AppConstants.serverAddress = "http://" + ip;
                HttpRequestUtil.loadWithListener(this, null, true);
            } else {
                // All IPs failed: restore the address captured at construction before reporting
                // the empty success.
                AppConstants.serverAddress = baseUrl;
                callback2.onSuccess(0, null, "");
            }
        }
    }

    public void setCallback2(TextHttpResponseHandler callback) {
        this.callback2 = callback;
    }

}
