// Stand-in for the small HTTP client library's com.net.http.client.callback.HttpCallback (not served
// here): told the response of a request, or that it failed.
package com.net.http.client.callback;

import com.net.http.client.response.HttpResponse;

public interface HttpCallback {
    void onFailure();

    void onResponse(HttpResponse response);
}
