/*
 * Builds the app's HTTP requests: most static methods here pick an endpoint URL, fill a
 * RequestParams, and set on the returned HttpRequest an optional response code, result or callback
 * handler. URLs come from four bases. getServiceUrl and getMobileUrl put "/service" or "/mobile"
 * after AppConstants.serverAddress, getStaticDataUrl points at the static-data endpoint, and
 * config files sit under AppConstants.resourceAddress. Static-data requests go through
 * buildParams, which reads cached response versions from PrefsCache. Room commands are written as
 * JSON strings and posted as "data" to a room's send endpoint. The factory keeps no state; it only
 * reads AppConstants, PrefsCache, ReportService and MyApplication, and the methods near the end
 * delegate to the builders above.
 */
package com.sysadex.sevennujoom.android.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.bean.GiftPackItem;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DateUtils;
import com.sysadex.sevennujoom.android.helper.DebugTrace;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.LiveRequest;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.http.ResponseResult;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.response.AppConfigHandler;
import com.sysadex.sevennujoom.android.response.CampaignListHandler;
import com.sysadex.sevennujoom.android.response.GiftPackHandler;
import com.sysadex.sevennujoom.android.response.HostGiftHistoryResponse;
import com.sysadex.sevennujoom.android.response.JsonResponse;
import com.sysadex.sevennujoom.android.response.LoginResponse;
import com.sysadex.sevennujoom.android.response.PurchaseHistoryResponse;
import com.sysadex.sevennujoom.android.response.RechargeHistoryResponse;
import com.sysadex.sevennujoom.android.response.ReportResponse;
import com.sysadex.sevennujoom.android.response.SettingsResponseHandler;
import com.sysadex.sevennujoom.android.response.StoreGoodsListResponse;
import com.sysadex.sevennujoom.android.response.StoreGoodsResponse;
import com.sysadex.sevennujoom.android.servicies.ReportService;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Has no fields and only static methods, so nothing carries over from one built request to the
 * next.
 */
public class RequestFactory
{
    /**
     * Room list from /service/room/v3, asking with "allv" set empty and "rt" set to "2"; the reply
     * is tagged with response code 9.
     */
    public static HttpRequest getRoomList(Context context)
    {
        HttpRequest request = HttpRequest.create(context, getServiceUrl("/room/v3"));

        RequestParams params = new RequestParams();
        params.add("allv", "");
        params.add("rt", "2");
        request.setParams(params);
        request.setResponseCode(9);
        return request;
    }

    /**
     * Sends every key with an empty value, so the server gets just the key names; with no keys the
     * params stay empty. Response code 82.
     */
    public static HttpRequest getUserProperties(Context context, String... keys)
    {
        String url = getServiceUrl("/user/v3/property");
        HttpRequest request = HttpRequest.create(context, url);
        RequestParams params = new RequestParams();
        for (int i = 0; i < keys.length; i++)
            params.put(keys[i], "");
        request.setParams(params);
        request.setResponseCode(82);
        return request;
    }

    /**
     * Fetches a JSON file from the resource host rather than the API server; no response code is
     * set here, only a SettingsResponseHandler callback.
     */
    public static HttpRequest getActivityConfig(Context context)
    {
        String url = AppConstants.resourceAddress + "config/activity_config.json";
        HttpRequest request = HttpRequest.create(context, url);

        request.setCallback(new SettingsResponseHandler(context));
        return request;
    }

    /**
     * String.format runs on the full URL after getServiceUrl has prefixed it, filling %1$s with
     * hostId; for hostId 7 the path ends in "/room/v3/host/star/7". Response code 114.
     */
    public static HttpRequest getHostStar(Context context, int hostId)
    {
        String url = String.format(getServiceUrl("/room/v3/host/star/%1$s"), hostId);
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(114);
        return request;
    }

    /**
     * Task list from the mobile base, with no params and response code 36.
     */
    public static HttpRequest getUserTasks(Context context)
    {
        String url = getMobileUrl("/user_getUserTask.fly");
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(36);
        return request;
    }

    // An empty value asks for fresh data; otherwise the cached version of each key is sent
    @NonNull
    private static RequestParams buildParams(Context context, boolean forceUpdate, String... keys)
    {
        RequestParams params = new RequestParams();
        for (String key : keys)
        {
            // createBootstrapRequest and getBanners pass false here, so "bootstrap" and "banner"
            // each carry the version last stored for them, while forceUpdate true sends every key
            // with an empty value.
            String value = forceUpdate ? "" : PrefsCache.getResponseVersion(context, key);
            params.put(key, value);
        }
        return params;
    }

    /**
     * Action report to the mobile base, with the build channel sent as "promotion"; String.valueOf
     * on a null userId yields the text "null". Response code 25 with a JsonResponse callback.
     */
    public static HttpRequest reportUserAction(Context context, String url, String type, String userId)
    {
        RequestParams params = new RequestParams();
        params.put("url", url);
        params.put("type", type);
        params.put("promotion", AppConstants.channel);
        params.put("userId", String.valueOf(userId));
        String serverUrl = getMobileUrl("/user_supportUserAction.fly");
        HttpRequest request = HttpRequest.create(context, serverUrl);
        request.setParams(params);
        request.setResponseCode(25);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * App config JSON from the resource host, with response code 30 and AppConfigHandler as the
     * callback.
     */
    public static HttpRequest getAppConfig(Context context)
    {
        String serverUrl = AppConstants.resourceAddress + "config/app_config.json";
        HttpRequest request = HttpRequest.create(context, serverUrl);
        request.setResponseCode(30);
        request.setCallback(new AppConfigHandler(context));
        return request;
    }

    /**
     * Static-data request with a result object and a response code but no callback; the other
     * arguments go straight to createRequest.
     */
    public static HttpRequest createParamRequest(Context context, ResponseResult result, int responseCode,
            boolean forceUpdate, String... keys)
    {
        return createRequest(context, result, null, responseCode, forceUpdate, keys);
    }

    /**
     * Passes null for both result and callback, so the request is built by HttpRequest.create and
     * gets only the response code and the cached-version params.
     */
    public static HttpRequest createRoomRequest(Context context, int responseCode, boolean forceUpdate, String... keys)
    {
        return createRequest(context, null, null, responseCode, forceUpdate, keys);
    }

    /**
     * Passes -1 as the response code so createRequest leaves it unset; callers such as getBanners
     * set their own afterwards, and LiveRequest.from wraps the built request.
     */
    public static LiveRequest createLiveRequestWithTags(Context context, boolean forceUpdate, String... keys)
    {
        return LiveRequest.from(createRequest(context, null, null, -1, forceUpdate, keys));
    }

    /**
     * Core builder for static-data requests: params come from buildParams, then the optional
     * pieces are layered on.
     */
    public static HttpRequest createRequest(Context context, ResponseResult result, TextHttpResponseHandler callback,
            int responseCode, boolean forceUpdate, String... keys)
    {
        String url = getStaticDataUrl();
        RequestParams params = buildParams(context, forceUpdate, keys);

        HttpRequest request = null;
        // A non-null callback selects HttpRequest.createGet, which takes the handler at creation;
        // otherwise create is used and a handler can still be added later with setCallback.
        if (callback != null)
        {
            request = HttpRequest.createGet(context, url, callback);
        } else
        {
            request = HttpRequest.create(context, url);
        }
        request.setParams(params);
        // -1 is the sentinel for "no response code", used by createLiveRequestWithTags; a null
        // result likewise skips setResult.
        if (responseCode != -1)
        {
            request.setResponseCode(responseCode);
        }
        if (result != null)
        {
            request.setResult(result);
        }
        return request;
    }

    /**
     * News of a topic, with the topic formatted into the path before getServiceUrl adds the base.
     * Response code 122; the result is set only when one is given, and getRoomRequest passes null.
     */
    public static HttpRequest getNewsTopic(Context context, String topic, ResponseResult result)
    {
        String serverUrl = getServiceUrl(String.format("/user/v3/news/t/%1$s", topic));
        HttpRequest request = HttpRequest.create(context, serverUrl);
        request.setResponseCode(122);
        if (result != null)
        {
            request.setResult(result);
        }
        return request;
    }

    /**
     * Sends the key under "validatekey" to /service/user/v3/validate, with response code 123.
     */
    public static HttpRequest validateKey(Context context, String validatekey)
    {
        String url = getServiceUrl("/user/v3/validate");
        RequestParams params = new RequestParams();
        params.put("validatekey", validatekey);

        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(123);
        return request;

    }

    /**
     * Looks a room up by its number; roomId is passed as "", and getRoomInfo does not use it when
     * roomNo is non-empty.
     */
    public static HttpRequest getRequest(Context context, String roomNo)
    {
        return getRoomInfo(context, roomNo, "");
    }


    /**
     * The URL path depends on which identifier is present; the response code is 23 either way.
     */
    public static HttpRequest getRoomInfo(Context context, String roomNo, String roomId)
    {
        // When StringUtil.isEmpty reports roomNo empty, the room id goes into
        // ".../info/room/<roomId>"; otherwise roomNo "123" gives "/service/room/v3/info/123" and
        // roomId is not used.
        String serverUrl = (StringUtil.isEmpty(roomNo)) ? getServiceUrl(String.format("/room/v3/info/room/%1$s", roomId))
                : getServiceUrl(String.format("/room/v3/info/%1$s", roomNo));
        RequestParams params = new RequestParams();
        // The version name goes in as "_v"; a null one is passed through to RequestParams as
        // is.
        params.put("_v", AppConstants.versionName);
        HttpRequest request = HttpRequest.create(context, serverUrl);
        request.setParams(params);
        request.setResponseCode(23);
        return request;
    }

    /**
     * One page of store goods; all five ints are sent as decimal strings through "" + value.
     */
    public static HttpRequest getShopList(Context context, int language, int shoptypeId, int shopFlag, int pageSize,
            int pageNo)
    {
        RequestParams params = new RequestParams();
        params.add("language", "" + language);
        params.add("shoptypeId", "" + shoptypeId);
        params.add("shopFlag", "" + shopFlag);
        params.add("pageSize", "" + pageSize);
        params.add("pageNo", "" + pageNo);
        String serverUrl = getMobileUrl("/shop_list_info.fly");
        HttpRequest request = HttpRequest.create(context, serverUrl);
        request.setParams(params);

        // Maps the shop type to a response code: 1 gives 62, 2 gives 61 and 3 gives 63. Any other
        // type sets no response code here.
        switch (shoptypeId)
        {
        case 1:
            request.setResponseCode(62);
            break;
        case 2:
            request.setResponseCode(61);
            break;
        case 3:
            request.setResponseCode(63);
            break;
        }

        request.setCallback(new StoreGoodsListResponse(context));
        return request;
    }

    /**
     * User details from ".../room/v3/users/v4/<userId>", with response code 42 and a JsonResponse
     * callback.
     */
    public static HttpRequest getUserV4(Context context, String userId)
    {
        String url = String.format(getServiceUrl("/room/v3/users/v4/%1$s"), userId);
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(42);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Host notification request; neither a response code nor a callback is set here.
     */
    public static HttpRequest getHostNotify(Context context, int hostId, String gid)
    {
        String url = getServiceUrl(String.format("/room/v3/notify/hostmyotee/%1$s", hostId));
        RequestParams params = new RequestParams();
        // TextUtils.isEmpty treats both null and "" as empty, so either is sent as gid "0".
        params.put("gid", TextUtils.isEmpty(gid) ? "0" : gid);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        return request;
    }

    /**
     * %1$S (capital S) upper-cases the formatted argument, so an activity id "ab" lands in the
     * path as "AB" while digits pass unchanged. activityType is fixed at 0, with response code 86.
     */
    public static HttpRequest getRoomActivity(Context context, int roomId, String userId, String activityId)
    {
        String url = String.format(getServiceUrl("/activity/v3/%1$S"), activityId);
        HttpRequest request = HttpRequest.create(context, url);
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("userId", userId);
        params.put("activityType", 0);
        request.setParams(params);
        request.setResponseCode(86);
        return request;
    }

    /**
     * Same activity endpoint as getRoomActivity, with the int activityId formatted through %1$S
     * and the gift type sent as "activityType". The timeout is set to 8000 before the params;
     * response code 85.
     */
    public static HttpRequest getPackageActivity(Context context, int roomId, String packageId, int activityId,
            int giftType)
    {
        String url = String.format(getServiceUrl("/activity/v3/%1$S"), activityId);
        HttpRequest request = HttpRequest.create(context, url);
        request.setTimeout(8000);
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        params.put("packageId", packageId);
        params.put("activityType", giftType);
        request.setParams(params);
        request.setResponseCode(85);
        return request;
    }

    /**
     * Host income for one day, with the day string sent as "dayTime". Response code 107 is also
     * used by getGiftRecord and getDiamondRecord.
     */
    public static HttpRequest getHostDayIncome(Context context, String dayTime)
    {
        String url = getServiceUrl("/exchange/v3/getHostDayIncome");
        RequestParams params = new RequestParams();
        params.put("dayTime", dayTime);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(107);
        return request;
    }

    /**
     * Month income request with no params and response code 106.
     */
    public static HttpRequest getHostMonthIncome(Context context)
    {
        String url = getServiceUrl("/exchange/v3/getHostMonthIncome");
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(106);
        return request;
    }

    /**
     * One day of gift records: a date string D becomes the range "D 00:00:00" to "D 23:59:59", so
     * the caller passes only the date part. Pages hold 20 * 2 = 40 entries.
     */
    public static HttpRequest getGiftRecord(Context context, String date, int pageNo)
    {
        String url = getServiceUrl("/exchange/v3/getGiftRecord");
        RequestParams params = new RequestParams();
        params.put("startTime", date + " 00:00:00");
        params.put("endTime", date + " 23:59:59");
        params.put("pageSize", 20 * 2);
        params.put("pageNo", pageNo);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(107);
        return request;
    }

    /**
     * Bootstrap request built as a FallbackRequest; its URL and params are set on it directly
     * rather than through HttpRequest.create. "bootstrap" carries its cached version, and the
     * response code is 1.
     */
    public static FallbackRequest createBootstrapRequest(Context context)
    {
        FallbackRequest request = new FallbackRequest(context);
        request.setUrl(getStaticDataUrl());
        request.setParams(buildParams(context, false, new String[] { "bootstrap" }));
        request.setResponseCode(1);
        return request;
    }

    /**
     * Activity 11 with "type" 0 and response code 89; Integer.valueOf(11) formats through %1$S as
     * "11".
     */
    public static HttpRequest getActivityList(Context context)
    {
        String url = String.format(getServiceUrl("/activity/v3/%1$S"), Integer.valueOf(11));
        HttpRequest request = HttpRequest.create(context, url);

        RequestParams params = new RequestParams();
        params.put("type", 0);
        request.setParams(params);
        request.setResponseCode(89);
        return request;
    }

    /**
     * POST with empty params to ".../host/checked/<hostId>"; no response code or callback is set.
     */
    public static HttpRequest getHostChecked(Context context, int hostId)
    {
        String url = getServiceUrl("/room/v3/host/checked/" + hostId);
        return HttpRequest.createPost(context, url, new RequestParams());
    }

    /**
     * Stop-live call with the host id in the path; nothing else is set on the request.
     */
    public static HttpRequest stopLive(Context context, int hostId)
    {
        String url = getServiceUrl("/room/v3/host/stoplive/" + hostId);
        return HttpRequest.create(context, url);
    }

    /**
     * Special users, requested with "specialType" "3" and response code 80.
     */
    public static HttpRequest getSpecialUsers(Context context)
    {
        String url = getMobileUrl("/user_getUserSpecialBySpecialType.fly");
        RequestParams params = new RequestParams();
        params.put("specialType", "3");
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(80);
        return request;
    }

    /**
     * Reward info request with no params and response code 108.
     */
    public static HttpRequest getRewardInfo(Context context)
    {
        String url = getServiceUrl("/exchange/v3/getRewardInfo");
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(108);
        return request;
    }

    /**
     * Room search with the term sent as "w" and response code 109.
     */
    public static HttpRequest searchRooms(Context context, String room)
    {
        RequestParams params = new RequestParams();
        params.put("w", room);
        String url = getServiceUrl("/room/v3/search");
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(109);
        return request;
    }

    /**
     * Reuses searchRooms with an empty term, then replaces response code 109 with 110; getUserFans
     * also sets 110.
     */
    public static HttpRequest getAllRooms(Context context)
    {
        HttpRequest httpRequest = searchRooms(context, "");
        httpRequest.setResponseCode(110);
        return httpRequest;
    }

    /**
     * Each type sends three keys with empty values: 0 gives rtv, rwv, rmv; 1 gives fantv, fanwv,
     * fanmv; 2 gives gtv, gwv, gmv. Any other type sends no params at all. Response code 84 in
     * every case.
     */
    public static HttpRequest getRoomStatistics(Context context, int type)
    {
        String url = getServiceUrl("/room/v3");
        RequestParams params = new RequestParams();

        switch (type)
        {
        case 0:
            params.add("rtv", "");
            params.add("rwv", "");
            params.add("rmv", "");
            break;
        case 1:
            params.add("fantv", "");
            params.add("fanwv", "");
            params.add("fanmv", "");
            break;
        case 2:
            params.add("gtv", "");
            params.add("gwv", "");
            params.add("gmv", "");
            break;
        }

        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(84);
        return request;
    }

    /**
     * Luck box with its id in the path and response code 75.
     */
    public static HttpRequest getLuckBox(Context context, String boxId)
    {
        String url = getServiceUrl("/luck/v3/box/" + boxId);
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(75);
        return request;
    }

    /**
     * Opens a box with a POST, where "buy" is "1" when isAuto and "0" otherwise. GiftPackHandler
     * receives the pack id and the item list; response code 111.
     */
    public static HttpRequest openLuckBox(Context activity, String royalId, boolean isAuto, int packId,
            List<GiftPackItem> items)
    {
        RequestParams params = new RequestParams();
        params.add("buy", isAuto ? 1 + "" : 0 + "");
        String url = getServiceUrl("/luck/v3/box/open/" + royalId);
        HttpRequest request = HttpRequest.createPost(activity, url, params);
        request.setCallback(new GiftPackHandler(activity, packId, items));
        request.setResponseCode(111);
        return request;
    }

    /**
     * Paged host income between two date strings, with response code 100 and a
     * HostGiftHistoryResponse callback.
     */
    public static HttpRequest getHostIncome(Context context, int pageNo, int pageSize, String startDate, String endDate)
    {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("startTime", startDate);
        params.put("endTime", endDate);
        String url = getServiceUrl("/exchange/v3/getHostIncomeInfo");
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(100);
        request.setCallback(new HostGiftHistoryResponse(context));
        return request;
    }

    /**
     * Same as getNewsTopic with no result object.
     */
    public static HttpRequest getRoomRequest(Context context, String topic)
    {
        return getNewsTopic(context, topic, null);
    }

    /**
     * Static-data request for "recharge" with an empty value, so no cached version is sent, unlike
     * buildParams with forceUpdate false. Response code 16.
     */
    public static HttpRequest getRechargeRequest(Context context)
    {
        HttpRequest request = HttpRequest.create(context, getStaticDataUrl());

        RequestParams params = new RequestParams();
        params.add("recharge", "");
        request.setParams(params);
        request.setResponseCode(16);
        return request;
    }

    /**
     * Static-data request whose "reporthost" value is the version ReportService returns, with
     * response code 105 and a ReportResponse callback.
     */
    public static HttpRequest getReportRequest(Context context)
    {
        HttpRequest request = HttpRequest.create(context, getStaticDataUrl());
        RequestParams params = new RequestParams();
        params.add("reporthost", ReportService.getReportVersion(context));
        request.setParams(params);
        request.setResponseCode(105);
        request.setCallback(new ReportResponse(context));
        return request;
    }

    /**
     * Passes data as the room id and null as the room number to getRoomInfo.
     */
    public static HttpRequest getCustomRequest(Context context, String data)
    {
        return getRoomInfo(context, null, data);
    }

    /**
     * A SupportUserRegisterRequest built from the user, with response code 20 and a JsonResponse
     * callback.
     */
    public static HttpRequest getUserDetail(Context context, User user)
    {
        SupportUserRegisterRequest request = new SupportUserRegisterRequest(context, user);
        request.setResponseCode(20);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Request to /service/room/v3/user/fav/get with response code 33 and a JsonResponse callback.
     */
    public static HttpRequest getUserFavoriteList(Context context, int userid)
    {
        String serverUrl = getServiceUrl("/room/v3/user/fav/get");
        HttpRequest request = HttpRequest.create(context, serverUrl);

        request.setResponseCode(33);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Static-data request for the "banner" key with its cached version. Response code 18 is set
     * here because createLiveRequestWithTags leaves it unset; CampaignListHandler is the callback.
     */
    public static HttpRequest getBanners(Context context)
    {
        HttpRequest request = createLiveRequestWithTags(context, false, "banner");
        request.setResponseCode(18);
        request.setCallback(new CampaignListHandler(context));
        return request;
    }

    /**
     * Checks a login name sent as "loginName", with response code 27 and a JsonResponse callback.
     */
    public static HttpRequest checkLoginName(Context context, String loginName)
    {
        String url = getMobileUrl("/user_checkLoginName.fly");
        HttpRequest request = HttpRequest.create(context, url);
        RequestParams params = new RequestParams();
        params.put("loginName", loginName);
        request.setParams(params);
        request.setResponseCode(27);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * One page of a user's favorites, with the page number sent as "no" and the size as
     * "pageSize"; response code 102.
     */
    public static HttpRequest getUserFavorites(Context context, int userId, int pageNo, int pageSize)
    {
        String url = String.format(getServiceUrl("/room/v3/user/fav/%1$s"), userId);
        RequestParams params = new RequestParams();
        params.put("no", pageNo);
        params.put("pageSize", pageSize);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(102);
        return request;
    }

    /**
     * Same path shape as getUserFavorites, but the size goes as "size"; response code 110.
     */
    public static HttpRequest getUserFans(Context context, int userId, int pageNo, int pageSize)
    {
        String url = String.format(getServiceUrl("/room/v3/user/fans/%1$s"), userId);
        RequestParams params = new RequestParams();
        params.put("no", pageNo);
        params.put("size", pageSize);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(110);
        return request;
    }

    /**
     * Cost records using the paging and range params from buildListParams, with response code 60
     * and a PurchaseHistoryResponse callback.
     */
    public static HttpRequest getCostRecords(Context context, int pageNo, int pageSize, String startAt, String endAt)
    {
        RequestParams params = buildListParams(pageNo, pageSize, startAt, endAt);
        String url = getServiceUrl("/cost/v3");
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(60);
        request.setCallback(new PurchaseHistoryResponse(context));
        return request;
    }

    /**
     * Recharge records with the same params as getCostRecords, response code 13 and a
     * RechargeHistoryResponse callback.
     */
    public static HttpRequest getRechargeRecords(Context context, int pageNo, int pageSize, String startAt, String endAt)
    {
        RequestParams params = buildListParams(pageNo, pageSize, startAt, endAt);
        String url = getServiceUrl("/cost/v3/recharge");
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(13);
        request.setCallback(new RechargeHistoryResponse(context));
        return request;
    }

    /**
     * Shared paging and range params: page as "no", size as "size", and the two date strings as
     * "start" and "end".
     */
    private static RequestParams buildListParams(int pageNo, int pageSize, String startAt, String endAt)
    {
        RequestParams params = new RequestParams();
        params.put("no", pageNo);
        params.put("size", pageSize);
        params.put("start", startAt);
        params.put("end", endAt);
        return params;
    }

    /**
     * POST of the user id, registration id, language and timezone to the mobile base, with
     * response code 37.
     */
    public static HttpRequest updateRegisterInfo(Context context, String userId, String registId, String language,
            String timezone)
    {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("registerId", registId);
        params.put("language", language);
        params.put("timezone", timezone);
        String url = getMobileUrl("/user_updateRegisterInfo.fly");
        HttpRequest request = HttpRequest.createPost(context, url, params);
        request.setResponseCode(37);
        return request;
    }

    /**
     * Creates a recharge order. The body is req_data, a comma-separated key=value list, plus a
     * signature computed over it.
     */
    public static HttpRequest createCashOrder(Context context, String uid, int room, String lang, String rechargeType,
            String amount, String balanceId, String currency)
    {
        RequestParams params = new RequestParams();
        // A null or empty currency becomes "USD".
        if (currency == null || "".equals(currency))
        {
            currency = "USD";
        }
        // If formatting the current time throws, the timestamp stays null and req_data carries the
        // text "null" for pay_timestamp.
        String payTimestamp = null;
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            payTimestamp = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // trad_no and payid are left empty, cpid is fixed to "onecard", loginKey is taken from
        // MyApplication.getUserField(0), and hash is set to the uid.
        String req_data = "userid=" + uid + ",trad_no=,payid=,currency=" + currency + ",pay_timestamp="
                + payTimestamp + ",cpid=onecard,appid=local,reason=i want it,ext=extends,roomid=" + room
                + ",language=" + lang + ",loginKey=" + MyApplication.getUserField(0)
                + ",request_type=android,recharge_type=" + rechargeType + ",amount=" + amount + ",balanceId="
                + balanceId + ",hash=" + uid;

        // DebugTrace.sign runs over the exact req_data string, and both values go into params
        // unencoded. The POST goes to serverAddress + "/cash/create", outside the "/service" base,
        // with response code 14.
        String sign = DebugTrace.sign(req_data);
        params.put("sign", sign);
        params.put("req_data", req_data);

        HttpRequest request = HttpRequest.createPost(context, AppConstants.serverAddress + "/cash/create", params);
        request.setResponseCode(14);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Same as createCashOrder except that cpid is a parameter, falling back to "onecard" when null
     * or empty, in place of the fixed value.
     */
    public static HttpRequest createCashOrderWithCpid(Context context, String uid, int room, String lang,
            String rechargeType, String amount, String balanceId, String cpid, String currency)
    {
        RequestParams params = new RequestParams();
        if (currency == null || "".equals(currency))
        {
            currency = "USD";
        }
        String payTimestamp = null;
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            payTimestamp = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (cpid == null || "".equals(cpid))
        {
            cpid = "onecard";//默认为onecard
        }
        String req_data = "userid=" + uid + ",trad_no=,payid=,currency=" + currency + ",pay_timestamp="
                + payTimestamp + ",cpid=" + cpid + ",appid=local,reason=i want it,ext=extends,roomid=" + room
                + ",language=" + lang + ",loginKey=" + MyApplication.getUserField(0)
                + ",request_type=android,recharge_type=" + rechargeType + ",amount=" + amount + ",balanceId="
                + balanceId + ",hash=" + uid;

        String sign = DebugTrace.sign(req_data);
        params.put("sign", sign);
        params.put("req_data", req_data);

        HttpRequest request = HttpRequest.createPost(context, AppConstants.serverAddress + "/cash/create", params);
        request.setResponseCode(14);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Submits the payment for an order created by the methods above.
     */
    public static HttpRequest submitCashOrder(Context context, String uid, String tradno, String payId,
            String rsptimestamp, String signature, String ext)
    {
        RequestParams params = new RequestParams();

        // trad_no, payid, rsp_timestamp, signature and ext all come from the caller, and hash is
        // again the uid.
        String req_data = "userid=" + uid + ",trad_no=" + tradno + ",payid=" + payId + ",rsp_timestamp="
                + rsptimestamp + ",hash=" + uid + ",signature=" + signature + ",ext=" + ext;

        // The signature is taken over the unencoded text, and then both values are URL-encoded as
        // UTF-8, unlike in the create methods. Every Java platform supports UTF-8, so the catch is
        // not reached in practice. Response code 15.
        String sign = DebugTrace.sign(req_data);
        try
        {
            params.put("sign", URLEncoder.encode(sign, "utf-8"));
            params.put("req_data", URLEncoder.encode(req_data, "utf-8"));
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        HttpRequest request = HttpRequest.createPost(context, AppConstants.serverAddress + "/cash/submit", params);
        request.setResponseCode(15);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Example: "/room/v3" gives serverAddress + "/service/room/v3"; relativeUrl has to start with
     * "/" for the join to form a path.
     */
    public static String getServiceUrl(String relativeUrl)
    {
        return AppConstants.serverAddress + "/service" + relativeUrl;
    }

    /**
     * Same join for the "/mobile" base, which the ".fly" endpoints use.
     */
    public static String getMobileUrl(String relativeUrl)
    {
        return AppConstants.serverAddress + "/mobile" + relativeUrl;
    }

    /**
     * Reports a user at ".../report/v3/<userId>/6", with the room id as "to" and the reason as
     * "msg"; no response code is set.
     */
    public static HttpRequest reportUser(Context context, int userId, String roomId, String reason)
    {
        RequestParams params = new RequestParams();
        params.put("to", roomId);
        params.put("msg", reason);
        return HttpRequest.createPost(context, getServiceUrl(String.format("/report/v3/%1$s/6", userId + "")), params);
    }

    /**
     * Room report; null optional strings become "" so that none is sent as null.
     */
    public static HttpRequest reportRoom(Context context, String msg, String type, String roomId, String to,
            String countryName, String topic, String newsId)
    {
        RequestParams params = new RequestParams();
        topic = topic != null ? topic : "";
        countryName = countryName != null ? countryName : "";
        newsId = newsId != null ? newsId : "";
        // roomId goes into the path, so a null or empty one becomes "0". For example, roomId null
        // and type "2" give "/service/report/v3/0/2".
        roomId = roomId != null && !"".equals(roomId) ? roomId : "0";
        to = to != null ? to : "";
        params.put("to", to);
        params.put("msg", msg);
        params.put("countryName", countryName);
        // "relation" joins topic and news id with "@@@", so topic "t" and newsId null give "t@@@".
        // msg is not defaulted. Response code 11.
        params.put("relation", String.format("%s@@@%s", topic, newsId));
        HttpRequest request = HttpRequest.createPost(context, getServiceUrl("/report/v3/" + roomId + "/" + type), params);
        request.setResponseCode(11);
        return request;
    }

    /**
     * Builds the close-live message: setLiveTopic is called with open false, so it writes
     * "state":false with no topic or gis and sets response code 98.
     */
    public static HttpRequest createLiveRequest(Context context, boolean replace, int roomId)
    {
        return setLiveTopic(context, false, roomId, null, null);
    }

    /**
     * Chat account info, with userId and the app version as the last two path segments; response
     * code 121.
     */
    public static HttpRequest getEasemobInfo(Context context, String userId)
    {
        // A null version name gives an empty last path segment, leaving the URL ending in "/".
        String url = getServiceUrl(String.format("/user/v3/easemob/t/%1$s/%2$s", userId,
                AppConstants.versionName == null ? "" : AppConstants.versionName));
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(121);
        return request;
    }

    /**
     * Same whole-day range and 40-entry pages as getGiftRecord, against getDiamondRecord, with
     * response code 107.
     */
    public static HttpRequest getDiamondRecord(Context context, String date, int pageNo)
    {
        RequestParams params = new RequestParams();
        params.put("startTime", date + " 00:00:00");
        params.put("endTime", date + " 23:59:59");
        params.put("pageSize", 20 * 2);
        params.put("pageNo", pageNo);
        String serverUrl = getServiceUrl("/exchange/v3/getDiamondRecord");
        HttpRequest request = HttpRequest.create(context, serverUrl);

        request.setParams(params);
        request.setResponseCode(107);
        return request;
    }

    /**
     * POST of the old and new password as "oldPwd" and "password", with response code 10.
     */
    public static HttpRequest modifyPassword(Context context, String oldPwd, String newPwd)
    {
        String url = getMobileUrl("/user_modifyPwd.fly");
        RequestParams params = new RequestParams();
        params.put("oldPwd", oldPwd);
        params.put("password", newPwd);

        HttpRequest request = HttpRequest.createPost(context, url, params);
        request.setResponseCode(10);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * POST of the room id to room_subFavorite, with response code 34.
     */
    public static HttpRequest addFavorite(Context context, String roomId)
    {
        RequestParams params = new RequestParams();
        params.put("roomId", roomId);
        String serverUrl = getMobileUrl("/room_subFavorite.fly");

        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(34);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Sign-in POST carrying the login key from user field 0, with response code 59.
     */
    public static HttpRequest signIn(Context context)
    {
        RequestParams params = new RequestParams();
        params.add("loginKey", MyApplication.getUserField(0));
        String serverUrl = getServiceUrl("/user/v3/sign");

        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(59);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Password retrieval POST with the login name and language, with response code 28.
     */
    public static HttpRequest retrievePassword(Context context, String userName, String language)
    {
        RequestParams params = new RequestParams();
        params.put("loginName", userName);
        params.put("language", language);
        String serverUrl = getMobileUrl("/user_retrievePassword.fly");

        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(28);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Multipart upload of the file as "image/jpeg", using the path itself as the file name.
     */
    public static HttpRequest uploadHeadPic(Context context, String filePath)
    {
        RequestParams params = new RequestParams();
        try
        {
            // If the file cannot be opened, the exception is printed and the request is still
            // built, without a "file" part.
            params.put("file", new FileInputStream(filePath), filePath, "image/jpeg");
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        // The version is appended as a query string on the URL rather than as a param; response
        // code 38.
        String serverUrl = getMobileUrl("/user_updateHeadPic.fly") + "?_v=" + AppConstants.versionName;
        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(38);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * POST of the car id, with response code 66 and a JsonResponse callback.
     */
    public static HttpRequest updateCar(Context context, int carId)
    {
        RequestParams params = new RequestParams();
        params.put("carId", carId);
        String serverUrl = getMobileUrl("/user_update_car.fly");
        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(66);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * POST with empty params, with response code 67.
     */
    public static HttpRequest cancelCar(Context context)
    {
        RequestParams params = new RequestParams();
        String serverUrl = getMobileUrl("/user_cannel_car.fly");
        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(67);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * POST of the task id, with response code 52.
     */
    public static HttpRequest submitUserTask(Context context, String taskId)
    {
        RequestParams params = new RequestParams();
        params.put("taskId", taskId);
        String serverUrl = getMobileUrl("/user_submitUserTask.fly");
        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(52);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * JSON built by concatenation: fps 29.5 and room 12 give
     * {"commandId":34,"fps":29.5,"roomId":12}. No response code or callback is set.
     */
    public static HttpRequest sendFpsMessage(Context context, double fps, int roomId)
    {
        String cmd = "{\"commandId\":34,\"fps\":" + fps;
        String room = ",\"roomId\":" + roomId + "}";

        cmd = cmd + room;
        RequestParams params = new RequestParams();
        params.put("data", cmd);
        String serverUrl = getMobileUrl("/room_sendRoomMessage.fly");
        return HttpRequest.createPost(context, serverUrl, params);
    }

    /**
     * Same endpoint with command 28; num 3 and room 12 give {"commandId":28,"num":3,"roomId":12}.
     * Response code 76.
     */
    public static HttpRequest sendNumMessage(Context context, int num, int roomId)
    {
        String data = "{\"commandId\":28,\"num\":" + num + ",\"roomId\":" + roomId + "}";
        RequestParams params = new RequestParams();
        params.add("data", data);
        String serverUrl = getMobileUrl("/room_sendRoomMessage.fly");
        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(76);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Command 22 with userType 0 and specialType 3 fixed. special is inserted raw, so it must
     * already be a valid JSON value (a number, or text with its own quotes) for data to parse.
     * Response code 57.
     */
    public static HttpRequest sendSpecialGiftMessage(Context context, int userId, String special, int num, int roomId)
    {
        String user = "{\"commandId\":22,\"userId\":" + userId;
        String specialPart = ",\"special\":" + special;
        String numPart = ",\"num\":" + num;
        String room = ",\"roomId\":" + roomId + "}";
        RequestParams params = new RequestParams();
        params.put("data", user + ",\"userType\": 0 " + specialPart + ",\"specialType\":3" + numPart + room);
        String serverUrl = getMobileUrl("/room_sendRoomMessage.fly");
        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        request.setResponseCode(57);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * The host id goes in the path, and "favorite" is sent only when roomNo is non-empty; response
     * code 124.
     */
    public static HttpRequest setFavoritePushState(Context context, String hostId, String state, String roomNo)
    {
        RequestParams params = new RequestParams();
        String hostUrl = String.format(getServiceUrl("/room/v3/user/fav/push/state/%1$s"), hostId);
        params.put("state", state);
        if (!TextUtils.isEmpty(roomNo))
        {
            params.put("favorite", roomNo);
        }
        HttpRequest request = HttpRequest.createPost(context, hostUrl, params);
        request.setResponseCode(124);
        return request;
    }

    /**
     * Shared sender for room messages, where msgtype also becomes the response code.
     */
    public static HttpRequest sendRoomMessage(Context context, String encodeData, int msgtype, int roomId,
            int useBagId)
    {
        RequestParams params = new RequestParams();
        params.put("data", encodeData);
        String serverUrl = String.format(getServiceUrl("/room/v3/%1$s/send"), roomId);
        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        // Only type 22 copies useBagId into priority. sendGiftMessage and sendFaceuGiftMessage
        // pass the gift count there, so 5 gifts give priority 5; the other callers pass -1, which
        // is not stored.
        if (msgtype == 22)
            request.priority = useBagId;
        request.setResponseCode(msgtype);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Wraps the gift through MessageBean and sends it as type 22.
     */
    public static HttpRequest sendGiftMessage(Context context, int giftId, int num, int type, int roomId)
    {
        String encodeData = MessageBean.wrapGiftMsg(giftId, num, type);
        return sendRoomMessage(context, encodeData, 22, roomId, num);
    }

    public static HttpRequest sendFaceuGiftMessage(Context context, int giftId, int num, int type, int roomId)
    {
        String encodeData = MessageBean.wrapFaceuGiftMsg(giftId, num, type);
        return sendRoomMessage(context, encodeData, 22, roomId, num);
    }

    /**
     * Wraps the diamond count and sends it as type 113, with no priority.
     */
    public static HttpRequest sendDiamondMessage(Context context, int diamondNum, int roomId)
    {
        String encodeData = MessageBean.wrapDiamondMsg(diamondNum);
        return sendRoomMessage(context, encodeData, 113, roomId, -1);
    }

    /**
     * isOpen true writes "state":0 and false writes "state":1; the same params object is handed to
     * createPost and to setParams. Response code 96.
     */
    public static HttpRequest setRoomSendState(Context context, int roomId, boolean isOpen)
    {
        String url = String.format(getServiceUrl("/room/v3/%1$s/send"), roomId);
        RequestParams params = new RequestParams();
        String data = "{\"cmd\":33,\"state\":" + (isOpen ? 0 : 1) + "}";
        HttpRequest request = HttpRequest.createPost(context, url, params);
        request.setParams(params);
        params.put("data", data);
        request.setResponseCode(96);
        return request;
    }

    /**
     * Command 15 with state true written as 0. userId is inserted unquoted, so it must be numeric
     * text for the data to be JSON. Response code 95.
     */
    public static HttpRequest setChatState(Context context, int roomId, String userId, boolean state)
    {
        String data = "{\"cmd\":15,\"to\":" + userId + ",\"state\":" + (state ? 0 : 1) + ",\"tp\":0}";
        String url = String.format(getServiceUrl("/room/v3/%1$s/send"), roomId);
        RequestParams params = new RequestParams();
        HttpRequest request = HttpRequest.createPost(context, url, params);
        request.setParams(params);
        params.put("data", data);
        request.setResponseCode(95);
        return request;
    }

    /**
     * Chat text wrapped by MessageBean together with 0 and the room id, then sent as type 41.
     */
    public static HttpRequest sendChatMessage(Context context, String name, int roomId, int type, String content)
    {
        String data = MessageBean.wrapperSendMessage(name, type, content, 0, roomId);
        return sendRoomMessage(context, data, 41, roomId, -1);
    }

    /**
     * Room types with "lg" 1 and "gift", "car", "vip" 0; no response code is set, and
     * StoreGoodsResponse is the callback.
     */
    public static HttpRequest getRoomTypes(Context context)
    {
        RequestParams params = new RequestParams();
        params.add("lg", 1 + "");
        params.add("gift", 0 + "");
        params.add("car", 0 + "");
        params.add("vip", 0 + "");
        String serverUrl = getServiceUrl("/shop/v3/room/types");
        HttpRequest request = HttpRequest.create(context, serverUrl);
        request.setParams(params);
        request.setCallback(new StoreGoodsResponse(context));
        return request;
    }

    /**
     * Room ranks with "rf", "gw" and "fw" set to "0", and response code 53.
     */
    public static HttpRequest getRoomRanks(Context context, int roomId)
    {
        String url = String.format(getServiceUrl("/room/v3/ranks/%1$s"), roomId);
        RequestParams params = new RequestParams();
        params.put("rf", "0");
        params.put("gw", "0");
        params.put("fw", "0");
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(53);
        return request;
    }

    /**
     * Live start or stop message: command 3 with screen 2, posted to the room's send endpoint.
     */
    public static HttpRequest setLiveTopic(Context context, boolean open, int roomId, String topic, String gis)
    {
        String serverUrl = String.format(getServiceUrl("/room/v3/%1$s/send"), roomId);

        StringBuffer sb = new StringBuffer();
        sb.append("{\"cmd\": 3,\"screen\": 2,");

        sb.append("\"state\":");
        // The boolean appends as true or false, which is a JSON literal.
        sb.append(open);
        sb.append(",");

        // Topic and gis are added only when opening; JSONObject.quote escapes them and wraps them
        // in quotes, so quotes inside a topic keep the JSON well formed.
        if (open)
        {
            sb.append("\"topic\" :").append(JSONObject.quote(topic)).append(",");
            sb.append("\"gis\" :").append(JSONObject.quote(gis)).append(",");
        }
        // Example: open false and room 12 give {"cmd": 3,"screen": 2,"state":false,"roomId" :12}.
        sb.append("\"roomId\" :").append(roomId).append("}");

        RequestParams params = new RequestParams();

        params.put("data", sb.toString());

        HttpRequest request = HttpRequest.createPost(context, serverUrl, params);
        // Response code 97 when opening and 98 when closing.
        if (open)
            request.setResponseCode(97);
        else
            request.setResponseCode(98);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Room admins with the room id in the path, and response code 99.
     */
    public static HttpRequest getRoomAdmins(Context context, int roomId)
    {
        String url = String.format(getServiceUrl("/room/v3/users/admin/%1$s"), roomId);
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(99);
        return request;
    }

    /**
     * Sends dateFlag 1 with response code 115; getYesterdayEndLive differs only in flag 2 and code
     * 116.
     */
    public static HttpRequest getTodayEndLive(Context context)
    {
        Log.d("FlyRtmpPlayer", "REQUEST_GET_END_LIVE_TODAY");
        String url = getServiceUrl("/exchange/v3/gbjs");
        RequestParams params = new RequestParams();
        params.put("dateFlag", 1);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(115);
        return request;
    }

    public static HttpRequest getYesterdayEndLive(Context context)
    {
        Log.d("FlyRtmpPlayer", "REQUEST_GET_END_LIVE_YESTERDAY");
        String url = getServiceUrl("/exchange/v3/gbjs");
        RequestParams params = new RequestParams();
        params.put("dateFlag", 2);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(116);
        return request;
    }

    /**
     * Activity 11 with type 1: the second argument is sent as "hostId" and the third as
     * "activityId". Response code 90.
     */
    public static HttpRequest getActivityInfo(Context context, int userType, String userId)
    {
        String url = String.format(getServiceUrl("/activity/v3/%1$S"), Integer.valueOf(11));
        RequestParams params = new RequestParams();
        params.put("type", 1);
        params.put("hostId", userType);
        params.put("activityId", userId);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(90);
        return request;
    }

    /**
     * Activity 12 with type 2, the action sent as "activityId" and the room id; response code 93.
     */
    public static HttpRequest getRoomActivityStatus(Context context, String action, int roomId)
    {
        String url = getServiceUrl("/activity/v3/12");
        RequestParams params = new RequestParams();
        params.put("type", 2);
        params.put("activityId", action);
        params.put("roomId", roomId);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(93);
        return request;
    }

    /**
     * Activity 12 with type 1 and the room id; response code 94.
     */
    public static HttpRequest getRoomActivityTicket(Context context, String roomId)
    {
        String url = getServiceUrl("/activity/v3/12");
        RequestParams params = new RequestParams();
        params.put("type", 1);
        params.put("roomId", roomId);
        HttpRequest request = HttpRequest.create(context, url);
        request.setParams(params);
        request.setResponseCode(94);
        return request;
    }

    /**
     * Command 31 with the topic quoted by JSONObject.quote, and response code 103.
     */
    public static HttpRequest sendTopicMessage(Context context, int roomId, String topic)
    {
        String data = "{\"cmd\":31,\"topic\":" + JSONObject.quote(topic) + "}";
        RequestParams params = new RequestParams();
        params.put("data", data);
        String url = String.format(getServiceUrl("/room/v3/%1$s/send"), roomId);
        HttpRequest request = HttpRequest.createPost(context, url, params);
        request.setResponseCode(103);
        return request;
    }

    /**
     * Share command 30 with type 0; the endpoint depends on login state.
     */
    public static HttpRequest sendShareMessage(Context context, int roomId)
    {
        RequestParams params = new RequestParams();

        String data = "{\"cmd\":30,\"type\":0}";
        params.put("data", data);

        String url = getServiceUrl("/room/v3/" + roomId + "/send/share");
        // Logged-in users post to the plain send endpoint and everyone else to ".../send/share".
        // JsonResponse callback, response code 29.
        if (MyApplication.isLoggedIn())
            url = getServiceUrl("/room/v3/" + roomId + "/send");

        HttpRequest request = HttpRequest.createPost(context, url, params);
        request.setCallback(new JsonResponse(context));
        request.setResponseCode(29);
        return request;
    }

    /**
     * Static-data request with "taskuser" set to the caller's value, and response code 104.
     */
    public static HttpRequest getTaskUser(Context context, String taskUser)
    {
        String url = getStaticDataUrl();
        RequestParams params = new RequestParams();
        params.put("taskuser", taskUser);
        HttpRequest request = HttpRequest.create(context, url);
        request.setResponseCode(104);
        request.setParams(params);
        return request;
    }

    /**
     * Purchase with the login key, "shopId" taken from type and "num" from id; response code 65.
     */
    public static HttpRequest buyShopItem(Context context, String type, String id)
    {
        RequestParams params = new RequestParams();
        params.add("loginKey", MyApplication.getUserField(0));
        params.add("shopId", type);
        params.add("num", id);
        HttpRequest request = HttpRequest.create(context, getMobileUrl("/shop_buy.fly"));
        request.setParams(params);
        request.setResponseCode(65);
        request.setCallback(new JsonResponse(context));
        return request;
    }

    /**
     * Mute message wrapped by MessageBean with its flag set to true, and response code 87.
     */
    public static HttpRequest sendMuteMessage(Context context, String name, int roomId, String userName)
    {
        String data = MessageBean.wrapperMuteMessage(name, roomId, userName, true);
        RequestParams params = new RequestParams();
        params.put("data", data);
        String url = getMobileUrl("/room_sendRoomMessage.fly");
        HttpRequest request = HttpRequest.createPost(context, url, params);
        request.setResponseCode(87);
        return request;
    }

    /**
     * Removal message wrapped with the sender id, and response code 88.
     */
    public static HttpRequest removeMessage(Context context, String name, int roomId, String sendId)
    {
        String data = MessageBean.wrapperRemoveMessage(name, sendId, roomId);
        RequestParams params = new RequestParams();
        params.put("data", data);
        String url = getMobileUrl("/room_sendRoomMessage.fly");
        HttpRequest request = HttpRequest.createPost(context, url, params);
        request.setResponseCode(88);
        return request;
    }

    /**
     * LoginRequest.login fills the request from the domain, password, nation id and number.
     * Response code 2 is shared with the two builders below, and LoginResponse receives the
     * credentials.
     */
    public static HttpRequest createPostRequest(Context context, String domain, String nationId, String cpNum,
            String pwd)
    {
        LoginRequest loginReq = new LoginRequest(context);
        loginReq.login(domain, pwd, nationId, cpNum);
        loginReq.setResponseCode(2);
        loginReq.setCallback(new LoginResponse(context, nationId, cpNum, pwd));
        return loginReq;
    }

    /**
     * Registration path; LoginResponse here also receives the nickname.
     */
    public static HttpRequest createPostRequestWithCallback(Context context, String domain, String nationId, String cpNum,
            String pwd, String nickName, String callback, int countryId, String countryName, String lang)
    {
        LoginRequest loginReq = new LoginRequest(context);
        loginReq.register(domain, pwd, nationId, cpNum, nickName, callback, countryId, countryName, lang);
        loginReq.setResponseCode(2);
        loginReq.setCallback(new LoginResponse(context, nationId, cpNum, pwd, nickName));
        return loginReq;
    }

    /**
     * Login with a validate key through loginWithCheckCode; LoginResponse gets the credentials
     * without the nickname.
     */
    public static HttpRequest createPostRequestWithData(Context context, String domain, String nationId, String cpNum,
            String Pwd, String nickName, String validatekey)
    {
        LoginRequest loginReq = new LoginRequest(context);
        loginReq.loginWithCheckCode(domain, Pwd, nationId, cpNum, nickName, validatekey);
        loginReq.setResponseCode(2);
        loginReq.setCallback(new LoginResponse(context, nationId, cpNum, Pwd));
        return loginReq;
    }

    /**
     * A RandomIpRequest with response code 3.
     */
    public static HttpRequest createDefaultRequest(Context context)
    {
        RandomIpRequest request = new RandomIpRequest(context);
        request.setResponseCode(3);
        return request;
    }

    /**
     * Shop info with the type in the path, a JsonResponse callback and response code 70.
     */
    public static HttpRequest getShopInfo(Context context, int type)
    {
        String url = String.format(getServiceUrl("/shop/v3/info/%1$s"), type);
        HttpRequest request = HttpRequest.create(context, url);
        request.setCallback(new JsonResponse(context));
        request.setResponseCode(70);
        return request;
    }

    public static String getStaticDataUrl()
    {
        return AppConstants.serverAddress + "/data/static/v4";
    }

    /**
     * Null or empty strings and strings without "http" come back unchanged; otherwise
     * String.replace swaps each occurrence of "http" for "https".
     */
    public static String toHttps(String s)
    {
        if (!TextUtils.isEmpty(s) && s.indexOf("http") != -1)
        {
            return s.replace("http", "https");
        }
        return s;
    }

    // The requests below are the ones the screens ask for by these names; each is built as the
    // request of the same server call above.

    public static HttpRequest enterRoom(Context context, String roomId)
    {
        // Room info looked up by room id (response code 23).
        return getCustomRequest(context, roomId);
    }

    public static HttpRequest enterRoomBySurfing(Context context, String surfing)
    {
        // Room info looked up by the room number (response code 23).
        return getRequest(context, surfing);
    }

    public static HttpRequest getRoomData(Context context, String roomId)
    {
        // The room's activity state (/activity/v3/12, type 1, response code 94), which the live
        // room loads after its room info and on each activity phase change.
        return getRoomActivityTicket(context, roomId);
    }

    public static HttpRequest liveStatus(Context context, String liveId, int roomId)
    {
        // The host's live notification, with the live id as "gid".
        return getHostNotify(context, roomId, liveId);
    }

    public static HttpRequest getFollowingHosts(Context context, int count)
    {
        // The followed hosts (response code 33).
        return getUserFavoriteList(context, count);
    }

    public static HttpRequest unfollowHost(Context context, String roomId)
    {
        // room_subFavorite switches the follow of the room off (response code 34), as
        // FollowRepository.unfollow does.
        return addFavorite(context, roomId);
    }

    /**
     * Delegates unchanged to setFavoritePushState (response code 124).
     */
    public static HttpRequest setPushState(Context context, String hostId, String state, String roomNo)
    {
        return setFavoritePushState(context, hostId, state, roomNo);
    }

    public static HttpRequest getHostFollowers(Context context, int roomId, int pageNo, int pageSize)
    {
        // The users who follow the room, a page at a time (response code 102).
        return getUserFavorites(context, roomId, pageNo, pageSize);
    }

    /**
     * One page of the room's fans, with the room id used as the id in the path (response code
     * 110).
     */
    public static HttpRequest getRoomFans(Context context, int roomId, int pageNo, int pageSize)
    {
        return getUserFans(context, roomId, pageNo, pageSize);
    }

    public static HttpRequest getRankRequest(Context context, int rankType)
    {
        // Room (0), fan (1) or gift (2) ranks (response code 84).
        return getRoomStatistics(context, rankType);
    }

    public static HttpRequest createActRankRequest(Context context, String activityId, int roomId)
    {
        // The rank of a room's activity (response code 93).
        return getRoomActivityStatus(context, activityId, roomId);
    }

    public static HttpRequest getOperationDialogRequest(Context context)
    {
        // The current operation dialog (activity 11, type 0).
        return getActivityList(context);
    }

    public static HttpRequest getSubscribeRequest(Context context, int hostId, String activityId)
    {
        // Subscribes to the activity of the dialog (activity 11, type 1).
        return getActivityInfo(context, hostId, activityId);
    }

    public static HttpRequest createSignInRequest(Context context)
    {
        // Daily sign-in (response code 59).
        return signIn(context);
    }

    public static HttpRequest createStatsRequest(Context context, String... keys)
    {
        // The user's properties named by the keys (response code 82).
        return getUserProperties(context, keys);
    }

    public static HttpRequest submitTask(Context context, String taskId)
    {
        // Claims a finished task (response code 52).
        return submitUserTask(context, taskId);
    }

    /**
     * Delegates to getShopList, where type 1, 2 or 3 selects response code 62, 61 or 63.
     */
    public static HttpRequest getStoreGoodsByType(Context context, int language, int type, int shopFlag, int pageSize,
            int pageNo)
    {
        return getShopList(context, language, type, shopFlag, pageSize, pageNo);
    }

    public static HttpRequest getGiftPackInfoRequest(Context context, int goodsId)
    {
        // The content of a gift pack (response code 70).
        return getShopInfo(context, goodsId);
    }

    public static HttpRequest createOrderRequest(Context context, String uid, int room, String lang, String rechargeType,
            String amount, String balanceId, String currency)
    {
        // Creates the recharge order (response code 14).
        return createCashOrder(context, uid, room, lang, rechargeType, amount, balanceId, currency);
    }

    public static HttpRequest createUpdateOrderRequest(Context context, String uid, String orderId, String payId,
            String payTime, String orderData, String signature)
    {
        // Submits the payment of the order (response code 15); the signature goes as "signature"
        // and the order data as "ext".
        return submitCashOrder(context, uid, orderId, payId, payTime, signature, orderData);
    }

    public static HttpRequest requestCurrentIncome(Context context)
    {
        // Today's live summary (response code 115).
        return getTodayEndLive(context);
    }

    public static HttpRequest requestYesterdayIncome(Context context)
    {
        // Yesterday's live summary (response code 116).
        return getYesterdayEndLive(context);
    }

    public static HttpRequest sendRoomNumMessage(Context context, int num, int roomId)
    {
        // Room message command 28 with a count (response code 76).
        return sendNumMessage(context, num, roomId);
    }

    public static HttpRequest sendSpecialGift(Context context, int userId, String special, int num, int roomId)
    {
        // Room message command 22 with a special gift (response code 57).
        return sendSpecialGiftMessage(context, userId, special, num, roomId);
    }

    public static HttpRequest reportShare(Context context, int roomId)
    {
        // The share message of the room (response code 29).
        return sendShareMessage(context, roomId);
    }

    public static HttpRequest uploadFaceuGiftIds(Context context, int roomId, String faceuIds)
    {
        // The faceu gift ids ready on this device, sent for the room the same way
        // LoadFaceUZipService sends them after an unzip.
        return buyShopItem(context, String.valueOf(roomId), faceuIds);
    }
}
