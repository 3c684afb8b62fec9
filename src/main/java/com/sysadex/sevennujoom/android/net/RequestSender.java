package com.sysadex.sevennujoom.android.net;

import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;

/**
 * Sends a request in the background; its own callback, if any, gets the reply.
 */
public class RequestSender {

    public static void send(HttpRequest request) {
        // A null request is dropped without any callback running.
        if (request != null) {
            HttpRequestUtil.load(request);
        }
    }
}
