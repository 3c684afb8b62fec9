package com.sysadex.sevennujoom.optimize.api;

import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;

/**
 * The server calls of the newer screens: co-host links, live start, activity ranks, user
 * properties, exchange, headgear and monthly card. Each returns an unsent optimize.http.HttpRequest;
 * the caller names the response and sends it.
 * <p>
 * Paths (all under {@code <server>/service}):
 * <ul>
 * <li>{@code GET /link/v3/live}: live start (isAudio, isLiveConnect, agoraToken)</li>
 * <li>{@code GET /link/v3/apply/{roomId}}, {@code POST /link/v3/apply/agree/{userId}},
 * {@code POST /link/v3/apply/refuse/{userId}}: link applications</li>
 * <li>{@code GET /link/v3/invite/{roomId}}, {@code POST /link/v3/invite/{roomId}/{userId}}: link
 * invitations</li>
 * <li>{@code POST /link/v3/type/{roomId}} (type), {@code POST /link/v3/end/{roomId}}: a running link</li>
 * <li>{@code GET /activity/v3/12} (type 2, activityId, roomId): the rank of an activity</li>
 * <li>{@code GET /user/v3/property} (one empty parameter per key): user properties</li>
 * <li>{@code GET /exchange/v3/getExchangeList}: the diamond exchange items</li>
 * <li>{@code GET /shop/v3/headgear}, {@code GET /shop/v3/headgear/user}: headgear on shelf, the
 * user's headgear</li>
 * <li>{@code GET /shop/v3/monthcard}, {@code POST /shop/v3/monthcard/buy} (gid, pid),
 * {@code POST /shop/v3/monthcard/sign} (gid): the monthly card</li>
 * </ul>
 */
public class LinkApi {

    /**
     * The path is resolved under <server>/service; nothing is sent until the caller enqueues it.
     */
    private static HttpRequest get(String path) {
        return new HttpRequest(RequestFactory.getServiceUrl(path));
    }

    private static HttpRequest post(String path) {
        return new HttpRequest(RequestFactory.getServiceUrl(path)).post();
    }

    // ---- live start ----

    /**
     * How the current host's live is to be started (a LiveStartResponse).
     */
    public static HttpRequest create() {
        return get("/link/v3/live");
    }

    /**
     * Another name for create(); both build the same request.
     */
    public static HttpRequest getInstance() {
        return create();
    }

    // ---- co-host links ----

    public static HttpRequest getApplyList(String roomId) {
        // roomId goes into the path as it is, so it must already be URL-safe.
        return get("/link/v3/apply/" + roomId);
    }

    public static HttpRequest agreeApply(int userId) {
        return post("/link/v3/apply/agree/" + userId);
    }

    public static HttpRequest refuseApply(int userId) {
        return post("/link/v3/apply/refuse/" + userId);
    }

    public static HttpRequest getInviteList(String roomId) {
        return get("/link/v3/invite/" + roomId);
    }

    public static HttpRequest inviteUser(String roomId, int userId) {
        return post("/link/v3/invite/" + roomId + "/" + userId);
    }

    /**
     * Here roomId is an int, while the list calls take it as a String. type goes as a form field,
     * not in the path.
     */
    public static HttpRequest changeLinkType(int roomId, int type) {
        return post("/link/v3/type/" + roomId).addParam("type", type);
    }

    public static HttpRequest endLink(int roomId) {
        return post("/link/v3/end/" + roomId);
    }

    // ---- activity rank ----

    public static HttpRequest getActivityRank(String activityId, int roomId) {
        return get("/activity/v3/12").addParam("type", 2).addParam("activityId", activityId).addParam("roomId", roomId);
    }

    /**
     * The same request with the arguments in the other order.
     */
    public static HttpRequest getActivityRank(int roomId, String activityId) {
        return getActivityRank(activityId, roomId);
    }

    // ---- user properties ----

    /**
     * The user's properties named by the keys, e.g. "cost", "fansgift", "tasks".
     */
    public static HttpRequest request(String... keys) {
        HttpRequest request = get("/user/v3/property");
        // The keys go as parameter names with empty values. For example, request("bl", "favs")
        // sends bl= and favs=. With no keys, no property parameters are sent.
        for (String key : keys) {
            request.addParam(key, "");
        }
        return request;
    }

    /**
     * Another name for request(String...).
     */
    public static HttpRequest query(String... keys) {
        return request(keys);
    }

    // ---- exchange ----

    public static HttpRequest getExchangeList() {
        return get("/exchange/v3/getExchangeList");
    }

    // ---- headgear ----

    public static HttpRequest headgearOnShelf() {
        return get("/shop/v3/headgear");
    }

    public static HttpRequest userHeadgears() {
        return get("/shop/v3/headgear/user");
    }

    // ---- monthly card ----

    public static HttpRequest monthCard() {
        return get("/shop/v3/monthcard");
    }

    public static HttpRequest buyMonthlyCard(int gid, int pid) {
        return post("/shop/v3/monthcard/buy").addParam("gid", gid).addParam("pid", pid);
    }

    public static HttpRequest signInMonthlyCard(int gid) {
        return post("/shop/v3/monthcard/sign").addParam("gid", gid);
    }
}
