/*
 * Wraps the app's request layer so short-video code gets either a typed bean or a bare failure.
 * get and post build an HttpRequest on the application context, attach a handler made by handler,
 * and pass it to HttpRequestUtil.load; fastjson then parses the reply text into the given class.
 * Callers never see status codes or raw text, and a parse problem is reported the same way as a
 * network failure.
 */
package com.sysadex.sevennujoom.shortvideo.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;

import org.apache.http.Header;

/**
 * Sends the short-video requests through the app's HTTP layer (HttpRequestUtil, which adds the
 * login key and device fields) and parses the JSON reply into a bean; the callback runs on the main
 * thread.
 */
public final class SvHttp {

    public interface Callback<T> {
        void onSuccess(T bean);

        void onFailure();
    }

    private SvHttp() {
    }

    public static <T> void get(String url, RequestParams params, Class<T> type, Callback<T> callback) {
        HttpRequest request = HttpRequest.createGet(MyApplication.getInstance(), url, handler(type, callback));
        request.setParams(params);
        HttpRequestUtil.load(request);
    }

    public static <T> void post(String url, RequestParams params, Class<T> type, Callback<T> callback) {
        HttpRequest request = HttpRequest.createPost(MyApplication.getInstance(), url, params);
        request.setCallback(handler(type, callback));
        HttpRequestUtil.load(request);
    }

    /**
     * Maps the reply to the two-way Callback: an HTTP or network failure, unparsable JSON and a
     * reply fastjson turns into null all end in onFailure, so onSuccess always gets a non-null
     * bean.
     */
    private static <T> TextHttpResponseHandler handler(final Class<T> type, final Callback<T> callback) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                T bean;
                try {
                    bean = JSON.parseObject(responseString, type);
                } catch (JSONException e) {
                    bean = null;
                }
                if (bean == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure();
            }
        };
    }
}
