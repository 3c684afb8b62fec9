package com.sysadex.sevennujoom.android.net;

import com.sysadex.sevennujoom.android.request.RequestFactory;

/**
 * Full address of a path of the app's service API.
 */
public class UrlBuilder {

    public static String build(String path) {
        // The path is handed over as given, so this gives the same result as
        // RequestFactory.getServiceUrl.
        return RequestFactory.getServiceUrl(path);
    }
}
