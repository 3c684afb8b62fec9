/*
 * Sends HttpRequest objects through two static loopj clients, one async and one sync, each built
 * lazily and sharing one persistent cookie store. loadWithListener is the main path: it calls
 * onLoad, merges common fields into a copy of the params, and sends a GET with a query string or a
 * POST. A success is parsed on the thread pool, and the callback and listener calls are then
 * posted to mainHandler. loadWithHandler uses the sync client instead and calls only the callback,
 * on the sending thread. init must run first, because it creates mainHandler.
 */
package com.sysadex.sevennujoom.android.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.handler.BootHandler;
import com.sysadex.sevennujoom.android.helper.DeviceInfo;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.FallbackRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpRequestUtil {

    /**
     * Bound to the Looper of the thread that called init; loadWithListener posts its parsed
     * successes and parse failures through it.
     */
    private static Handler mainHandler;

    private static AsyncHttpClient client = null;
    private static SyncHttpClient syncClient = null;
    /**
     * Shared by both clients, so cookies set by a reply on one are sent by the other; it is built
     * with the context of whichever getter runs first.
     */
    private static PersistentCookieStore cookieStore = null;

    /**
     * Cached pool that runs parseResponse for loadWithListener successes, off the thread that
     * delivered the reply.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Builds the client once and afterwards only updates its timeout, so each call changes the
     * timeout for every later request on the shared client. For example, getClient(ctx, 5000)
     * makes 5000 ms apply until a call passing 0 restores 20000.
     */
    public static final AsyncHttpClient getClient(Context context, int timeout) {

        if (client == null) {
            client = new AsyncHttpClient() {
                // Each request gets its own context over the shared one (its cookie store), so a
                // request running at the same time does not swap the connection it reads.
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                            contentType, responseHandler, context);
                }
            };
            if (cookieStore == null)
                cookieStore = new PersistentCookieStore(context);
            // Lets HttpClient follow a redirect chain that returns to a URL it already visited,
            // instead of failing.
            client.getHttpClient().getParams()
                    .setParameter("http.protocol.allow-circular-redirects", true);
            client.setCookieStore(cookieStore);
            client.addHeader("user-agent", System.getProperty("http.agent"));
        }

        if (timeout == 0)
            client.setTimeout(20000);
        else
            client.setTimeout(timeout);

        return client;
    }

    /**
     * Returns an empty string for null, otherwise a leading ? plus the encoded pairs, so a=1 turns
     * url into url?a=1. buildParams never returns null, so the GET paths here always get the ?.
     */
    public static String toQueryString(com.loopj.android.http.RequestParams params) {
        return params == null ? "" : "?" + params.toString();
    }

    /**
     * 已经在登录状态下app后台退出掉后，app重新进入程序做自动登录
     */
    static void autoLogin() {
        // Proceeds only when the stored is_login flag is true and user_info parses to a User. The
        // login POST is then rebuilt from the user's nickname and login name, the encoded stored
        // password and from_type, and sent through load with no listener.
        SharedPreferences preferences =
                MyApplication.getInstance().getSharedPreferences("login_status",
                        Context.MODE_PRIVATE);
        boolean isLogin = preferences.getBoolean("is_login", false);
        User user =
                JsonUtils.parseObject(preferences.getString("user_info", ""), User.class);
        Logger.info("jsmith", " Auto login in app launch  has login " + isLogin + "user = null ?"
                + (user == null));
        if (isLogin && (user != null)) {
            Logger.info("jsmith", " Auto login in app launch  has username");
            String password = preferences.getString("user_pwd", "");
            String fromType = preferences.getString("from_type", "");
            String mdPassword = StringUtil.encodePassword(password);
            load(RequestFactory.createPostRequest(MyApplication.getInstance(), user.getNickName(),
                    user.getLoginName(), mdPassword, fromType));
            Logger.info("jsmith", " Auto login in app launch  send http end");
        }
    }

    /**
     * Creates mainHandler before sending anything, so it needs a thread with a Looper and must
     * come before the first loadWithListener success is parsed. It then sends the bootstrap
     * request with BootHandler as its listener.
     */
    public static void init(Context context) {
        mainHandler = new Handler();

        FallbackRequest request = RequestFactory.createBootstrapRequest(context);
        // The handler given here starts autoLogin only from onSuccess, so the stored login is
        // replayed after the bootstrap reaches the server; onFailure just logs.
        request.setCallback2(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.info("jsmith", " Auto login in app launch  first request sccuess");
                autoLogin();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.info("jsmith", " Auto login in app launch  firset request failed");
            }
        });

        // BootHandler reads the bootstrap reply (response code 1) for the delayed login prompt.
        BootHandler.getInstance().setContext(context);
        load(request, BootHandler.getInstance());
    }

    /**
     * Load asynchronously in background, ignore the response.
     * 
     * @param request
     */
    public static void load(HttpRequest request) {
        // Same path as loadWithListener with no listener, so only the request's own callback and
        // result see the reply.
        loadWithListener(request, null, false);
    }

    public static void load(HttpRequest request, LoadListener listener) {
        loadWithListener(request, listener, false);
    }

    public static void execute(HttpRequest request) {
        load(request);
    }

    public static void execute(HttpRequest request, LoadListener listener) {
        load(request, listener);
    }

    /**
     * Sends the request with the second client and passes the parsed response to the request's callback.
     * 
     * @param request
     */
    public static void loadWithHandler(final HttpRequest request, final boolean silent) {
        final TextHttpResponseHandler callback = request.getCallback();
        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.info("AsyncHttpUtil", "HTTP success callback: " + request.getUrl()
                        + responseString + " " + System.currentTimeMillis());
                
                // Parsing and the callback run on the sending thread here, not on the pool and
                // mainHandler as in loadWithListener.
                request.getResult().setHandler(mainHandler);
                request.getResult().parseResponse(request, responseString);
                
                if (callback != null)
                    callback.onSuccess(statusCode, headers, responseString);
                request.getResult().reset();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                if (callback != null)
                    callback.onFailure(statusCode, headers, responseString, throwable);
            }

        };

        // An empty URL or a null context only logs: nothing is sent and the callback is never
        // called.
        if (TextUtils.isEmpty(request.getUrl()))
            Logger.info("AsyncHttpUtil", "request url is NULL");
        else if (request.getContext() == null)
            Logger.info("AsyncHttpUtil", "request context is NULL");
        else {
            com.loopj.android.http.RequestParams params = buildParams(request);

            try {
                // Method codes other than 0 and 1 fall through the switch and send nothing.
                switch (request.getMethod()) {
                    case 0:
                        Logger.debug("AsyncHttpUtil", "HTTP GET : " + request.getUrl());

                        // SyncHttpClient blocks until the reply is handled, so the handler above
                        // has run before get returns. The request's timeout is not used here; the
                        // sync client's 20000 ms applies.
                        getSyncClient(request.getContext()).get(
                                request.getUrl() + toQueryString(params), responseHandler);
                        break;
                    case 1:
                        Logger.debug("AsyncHttpUtil", "HTTP POST : " + request.getUrl());

                        getSyncClient(request.getContext()).post(request.getUrl(), params, responseHandler);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public static void loadWithHandler(HttpRequest request, LoadListener listener) {
        loadWithListener(request, listener, false);
    }

    public static void loadWithListener(final HttpRequest request, final LoadListener listener,
            final boolean silent) {
        Logger.debug("AsyncHttpUtil", "loadData:"+request.getUrl());
        // Overwrites any listener left from an earlier send of the same request, including with
        // null.
        request.listener = listener;

        final TextHttpResponseHandler callback = request.getCallback();
        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.info("AsyncHttpUtil", "HTTP success : " + request.getUrl() + ":" + responseString + " "
                        + System.currentTimeMillis());

                // Parsing moves to the pool; data keeps the body for the runnables posted back to
                // mainHandler.
                executor.execute(new Runnable() {
                    String data = responseString;

                    public void run() {
                        try {

                            request.getResult().setHandler(mainHandler);
                            request.getResult().parseResponse(request, responseString);
                            
                            // When init has not yet created mainHandler, the parsed reply reaches
                            // neither the callback nor the listener.
                            if(mainHandler!=null){
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        try{
                                            // A reply code of -1 opens the updating screen and
                                            // returns, so neither the callback nor the listener
                                            // sees it. A reply without a code key leaves the code
                                            // unchanged, which is -2 on a fresh result.
                                            if(request.getResult().getCode() == -1){
                                                ActivityNavigator.openUpdating(request.getContext(),request);
                                                return;
                                            }
                                            if (callback != null)
                                                callback.onSuccess(statusCode, headers, data);
                                            if ((listener != null) && listener.canHandle(request)) {
                                                if (request.isEnabled()) {
                                                    int code = request.getResult().getCode();
                                                    String msg = data;
                                                    // Codes 0 and 52 pass the raw body as the message.
                                                    // Any other code stores the body in extra and passes
                                                    // the text from MyApplication.getErrorMessage
                                                    // instead: code 7 gives extra = body and msg =
                                                    // getErrorMessage("7").
                                                    if ((code != 0)
                                                            && (code != 52)) {
                                                        request.setExtra(data);
                                                        msg = MyApplication.getErrorMessage(String.valueOf(code));
                    
                                                    }
                    
                                                    listener.onLoadSuccess(request, code, msg);
                                                }
                                            }
                                        } catch (Exception e) {
                                        }}
                                });
                            }

                            request.getResult().reset();
                        } catch (final Exception e) {
                            if(mainHandler!=null){
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        if (callback != null)
                                            callback.onFailure(statusCode, headers, data, null);
                                        if ((listener != null) && listener.canHandle(request))
                                            listener.onLoadFailed(request, statusCode, data);
                                    }
                                });
                            }

                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.info("AsyncHttpUtil", "HTTP failure : " + request.getUrl() + " data:"
                        + responseString + " err:" + throwable);
                // Failures skip the pool and mainHandler: the callback and the listener run on
                // whatever thread loopj delivers the failure on.
                if (callback != null)
                    callback.onFailure(statusCode, headers, responseString, throwable);

                if ((listener != null) && listener.canHandle(request)) {
                    // Status 0 means no HTTP reply arrived. A socket or connect timeout maps to
                    // the ordinal of NetworkError.timeout and anything else to that of no_network,
                    // while a real status such as 500 is passed on as is.
                    if (statusCode == 0) {
                        if (throwable instanceof SocketTimeoutException
                                || throwable instanceof ConnectTimeoutException)
                            listener.onLoadFailed(request,
                                    AppConstants.NetworkError.timeout.ordinal(), responseString);
                        else {
                            listener.onLoadFailed(request,
                                    AppConstants.NetworkError.no_network.ordinal(), responseString);
                        }
                    } else
                        listener.onLoadFailed(request, statusCode, responseString);
                }

            }
        };

        // onLoad fires before the URL and context checks, so a listener can get onLoad for a
        // request that is never sent and then hear nothing more.
        if ((listener != null) && listener.canHandle(request))
            listener.onLoad(request);

        if (TextUtils.isEmpty(request.getUrl()))
            Logger.info("AsyncHttpUtil", "request url is NULL");
        else if (request.getContext() == null)
            Logger.info("AsyncHttpUtil", "request context is NULL");
        else {
            com.loopj.android.http.RequestParams params = buildParams(request);

            // GET carries the merged params in the URL and POST sends them as the body; both first
            // set the shared client's timeout from the request, with 0 meaning 20000 ms.
            switch (request.getMethod()) {
                case 0:
                    String url = request.getUrl() + toQueryString(params);
                    Logger.info("jsmith", "HTTP GET : " + request.getUrl());
                    getClient(request.getContext(), request.getTimeout()).get(url, responseHandler);
                    break;
                case 1:
                    Logger.info("jsmith", "HTTP POST : " + request.getUrl());
                    getClient(request.getContext(), request.getTimeout()).post(request.getUrl(), params,
                            responseHandler);
                    break;
            }
        }
    }

    public static final AsyncHttpClient getDefaultClient(Context context) {
        return getClient(context, 0);
    }

    /**
     * Goes through the sync client, so it blocks the caller and involves no listener.
     */
    public static void loadQuietly(HttpRequest request) {
        loadWithHandler(request, false);
    }

    /**
     * Works on a copy, so the request's own params are not changed by the added fields and each
     * send gets a fresh time value. The added fields are the login key from
     * MyApplication.getUserField(0), request type 2, the version name, the current time in ms, the
     * device model and the device id; a string param of the same name in the request is replaced.
     */
    public static com.loopj.android.http.RequestParams buildParams(HttpRequest request) {
        RequestParams params = new RequestParams();
        if (request.getParams() != null)
            params = request.getParams().copy();

        params.put("loginKey", MyApplication.getUserField(0));
        params.put("requestType", "2");
        params.put("_v", AppConstants.versionName);
        params.put("t", String.valueOf(System.currentTimeMillis()));
        params.put("machineType", DeviceInfo.deviceModel);
        params.put("machineId", DeviceInfo.deviceId);

        return params;
    }

    /**
     * Built once with a fixed 20000 ms timeout; it takes no timeout argument, so
     * HttpRequest.getTimeout never affects it.
     */
    public static SyncHttpClient getSyncClient(Context context) {
        if (syncClient == null) {
            syncClient = new SyncHttpClient();
            syncClient.setTimeout(20000);

            if (cookieStore == null)
                cookieStore = new PersistentCookieStore(context);

            syncClient.setCookieStore(cookieStore);
            syncClient.addHeader("user-agent", System.getProperty("http.agent"));
        }

        return syncClient;
    }

    /**
     * Cancels, with interruption, the requests that the async client holds for this context; the
     * sync client is not touched, and getDefaultClient also resets the timeout to 20000 ms.
     */
    public static void clearRequests(Context context) {
        getDefaultClient(context).cancelRequests(context, true);
    }

}
