/*
 * Sends app analytics events through the Facebook app events logger. init must run first: it
 * starts the SDK, creates the shared logger and keeps the context that activateApp and
 * deactivateApp reuse. Most track methods put their arguments into a fastjson object and log its
 * JSON text under the single Bundle key "event_value" with a fixed event name. The others log the
 * event name with no parameters or forward to another track method.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class AppEventTracker {

    /**
     * Null until init runs, so every track method depends on init having been called first.
     */
    private static AppEventsLogger logger;
    /**
     * Kept only so activateApp and deactivateApp can pass a context to the static logger calls.
     */
    private static Context context;

    /**
     * The SDK is initialised before newLogger is called, so the logger is created against an
     * initialised SDK.
     */
    public static void init(Context context) {
        FacebookSdk.sdkInitialize(context);
        logger = AppEventsLogger.newLogger(context);
        AppEventTracker.context = context;
    }

    public static void activateApp() {
        AppEventsLogger.activateApp(context);
    }

    public static void deactivateApp() {
        AppEventsLogger.deactivateApp(context);
    }

    /**
     * The parameters are not separate Bundle entries. For user "42" the bundle holds event_value =
     * {"user_id":"42"} as one string, and every method built this way follows the same layout.
     */
    public static void trackRegister(String user_id) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("register", bundle);
    }

    public static void trackLoginSuccess(String user_id) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("login_success", bundle);
    }

    public static void trackLoginClick(String login_way) {
        JSONObject object = new JSONObject();
        object.put("login_way", login_way);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("register_login_click", bundle);
    }

    public static void trackEnterRoom(String room_id, String user_id) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        object.put("room_id", room_id);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("enter_room", bundle);
    }

    /**
     * Reuses the same "stay_in_room" event with "0" as the user id. For room 7 and time 300, this
     * logs {"user_id":"0","room_id":7,"time":300}, with the key order depending on the JSON
     * object.
     */
    public static void trackStayInRoom(int roomId, long time) {
        trackStayInRoomWithUser(roomId, "0", time);
    }

    /**
     * roomId and time go into the JSON as numbers, while the id fields in the other methods are
     * strings, so readers of "event_value" see mixed value types.
     */
    public static void trackStayInRoomWithUser(int roomId, String userId, long time) {
        JSONObject object = new JSONObject();
        object.put("user_id", userId);
        object.put("room_id", roomId);
        object.put("time", time);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("stay_in_room", bundle);
    }

    /**
     * Logs only the event name, with no Bundle and no user or message details.
     */
    public static void trackSendMessage() {
        logger.logEvent("send_message");
    }

    public static void trackSendMessageSuccess() {
        logger.logEvent("send_message_success");
    }

    public static void trackSendGift(String user_id, String gift_id) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        object.put("gift_id", gift_id);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("send_gift", bundle);
    }

    public static void trackSendGiftSuccess(String user_id, String gift_id) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        object.put("gift_id", gift_id);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("send_gift_success", bundle);
    }

    /**
     * Both trackRecharge overloads log under "recharge". This one leaves out order_id, so the two
     * payloads differ only by that key.
     */
    public static void trackRecharge(double amout, String user_id) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        object.put("amount", amout);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("recharge", bundle);
    }

    public static void trackRecharge(double amount, String user_id, String order_id) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        object.put("amount", amount);
        object.put("order_id", order_id);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("recharge", bundle);
    }

    public static void trackEnterRechargePage(String user_id) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("enter_recharge_page", bundle);
    }

    /**
     * The type key is spelled "VipType", unlike the snake_case keys elsewhere. Code that reads
     * these events must use that exact spelling.
     */
    public static void trackBuyVip(String user_id, String vipType) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        object.put("VipType", vipType);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("buy_vip", bundle);
    }

    public static void trackBuyVipSuccess(String user_id, String vipType) {
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        object.put("VipType", vipType);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("buy_vip_success", bundle);
    }

    public static void trackEnterActivityPage() {
        logger.logEvent("enter_activity_page");
    }

    /**
     * The VIP purchase screen was shown (logged as "buy_vip").
     */
    public static void trackVipBuyShow(String user_id, String vipType) {
        trackBuyVip(user_id, vipType);
    }

    /**
     * Only forwards to trackBuyVipSuccess, so it logs "buy_vip_success" with the same user_id and
     * VipType keys.
     */
    public static void trackVipBuySuccess(String user_id, String vipType) {
        trackBuyVipSuccess(user_id, vipType);
    }

    /**
     * A paid purchase of the store, logged as "purchase" with its amount.
     */
    public static void trackPurchase(double amount, String user_id) {
        // The keys match the two-argument trackRecharge. Only the event name tells a purchase
        // apart from a recharge.
        JSONObject object = new JSONObject();
        object.put("user_id", user_id);
        object.put("amount", amount);
        Bundle bundle = new Bundle();
        bundle.putString("event_value", object.toJSONString());
        logger.logEvent("purchase", bundle);
    }

}
