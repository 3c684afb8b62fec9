// Stand-in for the small HTTP client library's com.net.http.client.response.HttpResponse (not served
// here): the response of a request, over okhttp 3's Response.
package com.net.http.client.response;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpResponse {
    private final Response response;

    public HttpResponse(Response response) {
        this.response = response;
    }

    /** The body's stream, or null when the response has no body. */
    public InputStream getInputStream() {
        ResponseBody body = response.body();
        return body == null || body.contentLength() == 0 ? null : body.byteStream();
    }
}
