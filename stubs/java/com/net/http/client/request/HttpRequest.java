// Stand-in for the small HTTP client library's com.net.http.client.request.HttpRequest (not served
// here): a GET of a URL, handed on to okhttp 3. The callback runs on okhttp's thread; a response that
// is not 2xx, or no response, is a failure.
package com.net.http.client.request;

import com.net.http.client.callback.HttpCallback;
import com.net.http.client.response.HttpResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;

    public HttpRequest<T> url(String url) {
        this.url = url;
        return this;
    }

    public void execute(final HttpCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            callback.onFailure();
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) callback.onResponse(new HttpResponse(response));
                    else callback.onFailure();
                } finally {
                    response.close();
                }
            }
        });
    }
}
