package com.sysadex.sevennujoom.optimize.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

import org.apache.http.Header;

/**
 * A request of the newer screens, built in a chain:
 * {@code new HttpRequest().url(url).addParam(k, v).setResponse(new XResponse()).enqueue(callback)}.
 * <p>
 * It goes out through the app's shared client (HttpRequestUtil), with the same common parameters
 * (loginKey, _v, machineId ...) as every other request of the app, as a GET unless post() was
 * called. The reply is parsed into the response object given by setResponse (a BaseResponse parses
 * itself; any other object is replaced by the reply parsed into its class) and handed to a
 * ResponseCallback, or parsed into the bean class of a BeanCallback, on the thread that sent it.
 * The setResponse, tag and enqueue methods have other names that the screens use.
 */
public class HttpRequest {

    private static final String TAG = "OptimizeHttp";

    private String url;
    private final RequestParams params = new RequestParams();
    private boolean post;
    private Object tag;
    private Object response;

    public HttpRequest() {
    }

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setUrl(String url) {
        return url(url);
    }

    public String getUrl() {
        return url;
    }

    public HttpRequest addParam(String key, Object value) {
        // null becomes an empty value and anything else its String.valueOf, e.g. 2 becomes "2".
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public RequestParams getParams() {
        return params;
    }

    /**
     * Sends the request as a POST with its parameters as the form body.
     */
    public HttpRequest post() {
        post = true;
        return this;
    }

    public boolean isPost() {
        return post;
    }

    /**
     * A label of the request: it is logged, and the client's requests can be cancelled by it.
     */
    public HttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public HttpRequest setTag(Object tag) {
        return tag(tag);
    }

    public Object getTag() {
        return tag;
    }

    /**
     * The object that the reply is parsed into and handed to the ResponseCallback.
     */
    public HttpRequest setResponse(Object response) {
        this.response = response;
        return this;
    }

    public HttpRequest parseAs(Object response) {
        return setResponse(response);
    }

    public HttpRequest parseWith(Object response) {
        return setResponse(response);
    }

    public HttpRequest parser(Object response) {
        return setResponse(response);
    }

    public HttpRequest responseBean(Object response) {
        return setResponse(response);
    }

    public HttpRequest responseType(Object response) {
        return setResponse(response);
    }

    public HttpRequest model(Object response) {
        return setResponse(response);
    }

    /**
     * Each send parses into the same response object, so sending one request twice overwrites the
     * first reply.
     */
    public <T> void enqueue(final ResponseCallback<T> callback) {
        send(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                // Parsing happens even without a callback, so the object given to setResponse is
                // filled either way.
                Object parsed = parse(body);
                if (callback == null) {
                    return;
                }
                // A reply that arrived but did not parse is reported as a failure, not as a
                // success with empty fields.
                if (parsed == null) {
                    callback.deliverFailure();
                } else {
                    // The cast is unchecked. The object given to setResponse must be of the
                    // callback's type, or a ClassCastException comes when the callback uses it.
                    callback.deliverSuccess(cast(callback, parsed));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                Logger.info(TAG, "failed " + url + " (" + tag + "): " + statusCode + " " + error);
                if (callback != null) {
                    callback.deliverFailure();
                }
            }
        });
    }

    public <T> void execute(ResponseCallback<T> callback) {
        enqueue(callback);
    }

    public <T> void request(ResponseCallback<T> callback) {
        enqueue(callback);
    }

    public <T> void enqueue(final BeanCallback<T> callback) {
        send(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                if (callback != null) {
                    // BeanCallback parses the body into its own class; setResponse has no effect
                    // on this path.
                    callback.deliverBody(body);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                Logger.info(TAG, "failed " + url + " (" + tag + "): " + statusCode + " " + error);
                if (callback != null) {
                    callback.deliverFailure();
                }
            }
        });
    }

    public <T> void execute(BeanCallback<T> callback) {
        enqueue(callback);
    }

    public <T> void request(BeanCallback<T> callback) {
        enqueue(callback);
    }

    /**
     * The reply parsed into the response object; null when it is not JSON.
     */
    private Object parse(String body) {
        // Without a setResponse call, a plain BaseResponse is used and kept for later reads.
        if (response == null) {
            response = new BaseResponse();
        }
        if (response instanceof BaseResponse) {
            return ((BaseResponse) response).parse(body) ? response : null;
        }
        try {
            // Any other object only names the class: a new instance is returned and the given one
            // stays unfilled.
            return JSON.parseObject(body, response.getClass());
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(ResponseCallback<T> callback, Object value) {
        return (T) value;
    }

    /**
     * The url and parameters are read now, so addParam after enqueue does not reach this send.
     */
    private void send(TextHttpResponseHandler handler) {
        Context context = MyApplication.getInstance();
        // createPost is used for both methods, only to gather the app's common parameters around
        // ours.
        com.sysadex.sevennujoom.android.http.HttpRequest common =
                com.sysadex.sevennujoom.android.http.HttpRequest.createPost(context, url, params);
        com.loopj.android.http.RequestParams sent = HttpRequestUtil.buildParams(common);
        AsyncHttpClient client = HttpRequestUtil.getDefaultClient(context);
        Logger.info(TAG, (post ? "POST " : "GET ") + url + " (" + tag + ")");
        RequestHandle handle;
        if (post) {
            handle = client.post(context, url, sent, handler);
        } else {
            // A GET carries the same parameters as a query string on the url.
            handle = client.get(context, url + HttpRequestUtil.toQueryString(sent), handler);
        }
        // An untagged request cannot be cancelled by tag.
        if (tag != null) {
            handle.setTag(tag);
        }
    }
}
