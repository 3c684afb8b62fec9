/*
 * Keeps an in-memory cache of the user's followed hosts and keeps it in step with follow and
 * unfollow requests sent to the server. loadHosts fetches the list, stores it as the first or
 * second list according to the response's tag, and hands it to every listener queued while the
 * request was in flight; a loading flag stops a second request unless forced. follow and unfollow
 * change the cached list only after the server reports code 0, and clearFollowed drops it so the
 * next loadHosts fetches again. The single instance is created on first use and shared by all
 * callers.
 */
package com.sysadex.sevennujoom.android.repository;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.JsonResponse;

import java.util.ArrayList;

import org.apache.http.Header;

public class FollowRepository {
    private static FollowRepository instance;

    /**
     * Cached list for tag 1; null means not loaded, which makes a non-forced loadHosts send a
     * request.
     */
    private ArrayList<Host> followedHosts;
    /**
     * Cached list for tag 2.
     */
    private ArrayList<Host> secondHosts;
    /**
     * True while a list request is in flight; reset on every response, success or failure.
     */
    private boolean loading;
    /**
     * Tag of the last list response; starts at 1 and is kept when a response carries no tag.
     */
    private int listType = 1;
    /**
     * Listeners waiting for a list. Each is called once, and the queue is cleared after every
     * delivery or failure.
     */
    private ArrayList<HostListListener> pendingCallbacks = new ArrayList<>();

    private FollowRepository() {
    }

    public static FollowRepository getInstance() {
        if (null == instance) {
            instance = new FollowRepository();
        }
        return instance;
    }

    /**
     * The host is added to the local list only after the server returns code 0. If the list was
     * never loaded it is null, and the add is skipped.
     */
    public void follow(Context context, final Host host, String anchorid, String pushState,
                       final FollowCallback callback) {
        final HttpRequest request = RequestFactory.setFavoritePushState(context, host.getRoomId() + "", anchorid,
            pushState);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                int code = request.getResult().getCode();
                if (code == 0) {
                    // The callback runs before the host is added, so code inside it still sees the
                    // old cached list.
                    callback.onSuccess();
                    if (followedHosts != null) followedHosts.add(host);
                } else {
                    // Server error codes become a message through the application's lookup;
                    // transport failures pass the raw response text instead.
                    callback.onFail(MyApplication.getErrorMessage(code + ""));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFail(responseString);
            }
        });
        HttpRequestUtil.load(request);
    }

    public void unfollow(Context context, final String roomid, final CancelFollowCallback callback) {
        Logger.debug("UserFavRepository", "begin cancel follow:" + roomid);
        final HttpRequest request = RequestFactory.addFavorite(context, roomid);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                int code = request.getResult().getCode();
                if (code == 0) {
                    Logger.debug("UserFavRepository", "cancel follow:" + roomid);
                    callback.onSuccess();
                    // Only the first host whose room id equals roomid is removed before the
                    // handler returns, and nothing is removed when the list is not loaded. roomid
                    // must be a decimal integer string, as Integer.parseInt requires.
                    for (int i = 0; followedHosts != null && i < followedHosts.size(); i++) {
                        Logger.debug("UserFavRepository", "favlist :" + followedHosts.get(i).getRoomId());
                        if (followedHosts.get(i).getRoomId() == Integer.parseInt(roomid)) {
                            followedHosts.remove(i);
                            return;
                        }
                    }
                } else {
                    // Unlike follow, the server code is passed to the callback along with its
                    // message.
                    callback.onFail(code, MyApplication.getErrorMessage(code + ""));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        HttpRequestUtil.load(request);
    }

    public void loadHosts(Context context, boolean force, final HostListListener listener) {
        // The listener is queued before any check, so it is served either by the cache below or by
        // the response of a request.
        if (null != listener) {
            pendingCallbacks.add(listener);
        }
        // Without force, a cached first list or a request in flight means no new request: with a
        // cache, queued listeners are served at once with type 1; while loading with no cache,
        // they wait for the response. Once the first branch clears the queue the second-list
        // branch has no one to call, and a cached second list alone does not pass this check, so a
        // request is sent then.
        if (!force && (followedHosts != null || loading)) {
            if (null != followedHosts) {
                for (HostListListener l : pendingCallbacks) {
                    l.onLoaded(followedHosts, 1);
                }
                pendingCallbacks.clear();
            }
            if (null != secondHosts) {
                for (HostListListener l : pendingCallbacks) {
                    l.onLoaded(secondHosts, 2);
                }
                pendingCallbacks.clear();
            }
            return;
        }
        // Reached with force even while another request is in flight.
        loading = true;
        final HttpRequest request = RequestFactory.getUserFavoriteList(context, 1000);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                JsonResponse result = (JsonResponse) request.getResult();
                if (result.getCode() == 0) {
                    ArrayList<Host> hosts = new ArrayList<Host>();
                    JSONObject rootJson = result.getResponseJson();
                    Host host;
                    // Expected shape is dataInfo with an optional tag and data.list, an array of
                    // host objects. Hosts that parse to null are skipped, and a missing dataInfo
                    // or list yields an empty result.
                    JSONObject dataInfoObject = rootJson.getJSONObject("dataInfo");
                    if (null != dataInfoObject) {
                        if (dataInfoObject.containsKey("tag")) {
                            listType = dataInfoObject.getInteger("tag");
                        }

                        if (dataInfoObject.containsKey("data")) {
                            JSONObject dataObject = dataInfoObject.getJSONObject("data");
                            if (dataObject.containsKey("list")) {
                                JSONArray hostArray = dataObject.getJSONArray("list");
                                if (null != hostArray && hostArray.size() > 0) {
                                    for (int i = 0; i < hostArray.size(); i++) {
                                        JSONObject hostObj = hostArray.getJSONObject(i);
                                        host = new Host().parseHost(hostObj);
                                        if (null != host) {
                                            hosts.add(host);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A tag other than 1 or 2 caches nothing, yet listeners still get the list
                    // with that tag. The cached list is the same object handed to listeners.
                    if (listType == 1) {
                        followedHosts = hosts;
                    } else if (listType == 2) {
                        secondHosts = hosts;
                    }
                    for (HostListListener l : pendingCallbacks) {
                        l.onLoaded(hosts, listType);
                    }
                    pendingCallbacks.clear();
                    loading = false;
                } else {
                    // Non-zero code: every waiting listener gets an empty error string, and
                    // loading is reset so a later call retries.
                    for (HostListListener l : pendingCallbacks) {
                        l.onFail("");
                    }
                    pendingCallbacks.clear();
                    loading = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                for (HostListListener l : pendingCallbacks) {
                    l.onFail("");
                }
                pendingCallbacks.clear();
                loading = false;
            }
        });

        HttpRequestUtil.load(request);
    }

    public void clearFollowed() {
        // Clearing before dropping the reference also empties the list for any listener still
        // holding it; secondHosts and listType are kept.
        if (followedHosts != null) {
            followedHosts.clear();
            followedHosts = null;
        }
    }

    public interface FollowCallback {
        void onSuccess();

        void onFail(String error);
    }

    /**
     * Used by unfollow; onFail also receives the server code.
     */
    public interface CancelFollowCallback {
        void onSuccess();

        void onFail(int code, String error);
    }

    public interface HostListListener {
        /**
         * type is the tag the list came with, 1 or 2 when it was cached.
         */
        void onLoaded(ArrayList<Host> hosts, int type);

        void onFail(String responseString);
    }

}
