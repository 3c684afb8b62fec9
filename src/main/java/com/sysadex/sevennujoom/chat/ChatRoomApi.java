package com.sysadex.sevennujoom.chat;

import com.alibaba.fastjson.JSON;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

import java.lang.reflect.Type;

/**
 * The server calls of the audio chat rooms and the socket commands that the server pushes to a
 * room. Every call goes out through optimize.http.HttpRequest (the app's client, with its common
 * parameters) and its reply {"code":..,"dataInfo":..} is handed to a Reply with dataInfo parsed.
 * <p>
 * Paths (all under {@code <server>/service/chat/room/v3}):
 * <ul>
 * <li>{@code GET /enter/{roomId}}: enter a room; dataInfo the room (AudioRoom); code 202 no such
 * room, 52 the user was removed ({"time": ms left})</li>
 * <li>{@code POST /leave/{roomId}}, {@code POST /create} (rmn, rds): leave a room, create mine
 * (dataInfo the room)</li>
 * <li>{@code POST /fav/{roomId}} (fav 1/0): follow the room's host</li>
 * <li>{@code GET /users/{roomId}}: the online users (ChatRoomUser list);
 * {@code GET /user/{roomId}/{userId}}: one user (RoomUserInfo)</li>
 * <li>{@code POST /admin/{roomId}/{userId}} (admin 1/0), {@code POST /remove/{roomId}/{userId}}:
 * moderation</li>
 * <li>{@code GET /mic/{roomId}}: the seats (MickerState list); {@code POST /mic/up/{roomId}/{micId}},
 * {@code POST /mic/down/{roomId}/{micId}}, {@code POST /mic/state/{roomId}/{micId}} (state):
 * take, leave, open or close a seat</li>
 * <li>{@code GET /apply/{roomId}} (MicroPhoneUser list), {@code POST /apply/{roomId}}: the mic wait
 * list</li>
 * <li>{@code POST /{roomId}/send} (msg): a chat line</li>
 * <li>{@code POST /heartbeat/anchor/{roomId}}, {@code POST /heartbeat/room/{roomId}}: the
 * heartbeats of a mic holder and of a room member</li>
 * <li>{@code POST /gift/{roomId}} (gid, num, toUid): a gift</li>
 * <li>{@code POST /coinbag/send/{roomId}} (gold, num), {@code GET /coinbag/{bagId}},
 * {@code POST /coinbag/open/{bagId}}: coin bags (CoinBag)</li>
 * <li>{@code POST /guild/blast/{roomId}}: a guild room blast; {@code GET /banner/{roomId}}: the
 * room's banners</li>
 * </ul>
 * Socket pushes ({"mid": command, "info": {...}}) to the room are the COMMAND_ constants.
 */
public class ChatRoomApi {

    /**
     * These must equal the "mid" values the server pushes. Listeners compare against them, so they
     * must stay distinct.
     */
    public static final int COMMAND_CHAT = 700001;
    public static final int COMMAND_USER_ENTER = 700002;
    public static final int COMMAND_USER_LEAVE = 700003;
    public static final int COMMAND_MIC_UP = 700004;
    public static final int COMMAND_MIC_DOWN = 700005;
    public static final int COMMAND_SEAT_STATE = 700006;
    public static final int COMMAND_APPLY = 700007;
    public static final int COMMAND_INVITE_MIC = 700008;
    public static final int COMMAND_GIFT = 700009;
    public static final int COMMAND_COIN_BAG = 700010;
    public static final int COMMAND_ADMIN = 700011;
    public static final int COMMAND_REMOVE = 700012;
    public static final int COMMAND_ROOM_INFO = 700013;
    public static final int COMMAND_BLAST = 700014;
    public static final int COMMAND_VIDEO = 700015;
    public static final int COMMAND_GUILD = 700016;

    /**
     * A reply: the server's code (ResultEvent.CODE_NO_REPLY when none came) and dataInfo parsed, or
     * null.
     */
    public interface Reply<T> {
        void onReply(int code, T data);
    }

    private static HttpRequest get(String path) {
        // Every path gets the "/chat/room/v3" prefix. Example: enter("42") uses
        // "/chat/room/v3/enter/42".
        return new HttpRequest(RequestFactory.getServiceUrl("/chat/room/v3" + path));
    }

    private static HttpRequest post(String path) {
        // The same URL as get, switched to POST by post().
        return get(path).post();
    }

    public static HttpRequest enter(String roomId) {
        return get("/enter/" + roomId);
    }

    public static HttpRequest leave(String roomId) {
        return post("/leave/" + roomId);
    }

    public static HttpRequest create(String name, String desc) {
        return post("/create").addParam("rmn", name).addParam("rds", desc);
    }

    public static HttpRequest follow(String roomId, boolean follow) {
        // Booleans are sent as 1 or 0, as in setAdmin.
        return post("/fav/" + roomId).addParam("fav", follow ? 1 : 0);
    }

    public static HttpRequest users(String roomId) {
        return get("/users/" + roomId);
    }

    public static HttpRequest user(String roomId, String userId) {
        return get("/user/" + roomId + "/" + userId);
    }

    public static HttpRequest setAdmin(String roomId, String userId, boolean admin) {
        return post("/admin/" + roomId + "/" + userId).addParam("admin", admin ? 1 : 0);
    }

    public static HttpRequest remove(String roomId, String userId) {
        return post("/remove/" + roomId + "/" + userId);
    }

    public static HttpRequest seats(String roomId) {
        return get("/mic/" + roomId);
    }

    public static HttpRequest micUp(String roomId, int micId) {
        return post("/mic/up/" + roomId + "/" + micId);
    }

    public static HttpRequest micDown(String roomId, int micId) {
        return post("/mic/down/" + roomId + "/" + micId);
    }

    public static HttpRequest seatState(String roomId, int micId, int state) {
        return post("/mic/state/" + roomId + "/" + micId).addParam("state", state);
    }

    public static HttpRequest applyList(String roomId) {
        return get("/apply/" + roomId);
    }

    public static HttpRequest apply(String roomId) {
        return post("/apply/" + roomId);
    }

    public static HttpRequest sendMessage(String roomId, String message) {
        // Here the room id comes before "send", unlike the other paths.
        return post("/" + roomId + "/send").addParam("msg", message);
    }

    public static HttpRequest anchorHeartbeat(String roomId) {
        return post("/heartbeat/anchor/" + roomId);
    }

    public static HttpRequest roomHeartbeat(String roomId) {
        return post("/heartbeat/room/" + roomId);
    }

    public static HttpRequest sendGift(String roomId, int giftId, int count, String toUserId) {
        return post("/gift/" + roomId).addParam("gid", giftId).addParam("num", count).addParam("toUid", toUserId);
    }

    public static HttpRequest sendCoinBag(String roomId, int gold, int quantity) {
        return post("/coinbag/send/" + roomId).addParam("gold", gold).addParam("num", quantity);
    }

    public static HttpRequest coinBag(String bagId) {
        return get("/coinbag/" + bagId);
    }

    public static HttpRequest openCoinBag(String bagId) {
        return post("/coinbag/open/" + bagId);
    }

    public static HttpRequest blast(String roomId) {
        return post("/guild/blast/" + roomId);
    }

    public static HttpRequest banners(String roomId) {
        return get("/banner/" + roomId);
    }

    /**
     * Sends the request and hands its reply to the Reply, with dataInfo parsed as dataType (a
     * class, or a parameterized type such as a List of beans); a null dataType leaves the data
     * null.
     */
    public static <T> void call(HttpRequest request, final Type dataType, final Reply<T> reply) {
        request.setResponse(new BaseResponse()).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            protected void onResponse(BaseResponse response) {
                // A null reply is allowed: the request still goes out and its result is dropped.
                if (reply != null) {
                    // A dataInfo that does not parse still passes the server code, so code 0 can
                    // arrive with null data.
                    reply.onReply(response.code, ChatRoomApi.<T>parse(response.dataInfo, dataType));
                }
            }

            @Override
            protected void onFailed() {
                if (reply != null) {
                    // With no response, the code is CODE_NO_REPLY (-99999) and data is null.
                    reply.onReply(ChatEvents.ResultEvent.CODE_NO_REPLY, null);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T parse(Object dataInfo, Type dataType) {
        // Returns null when either the data or the target type is missing.
        if (dataInfo == null || dataType == null) {
            return null;
        }
        // A plain string is returned as it is, rather than being read as JSON text.
        if (dataType == String.class && dataInfo instanceof String) {
            return (T) dataInfo;
        }
        // dataInfo that is not a string is written to JSON and parsed back into dataType. This
        // lets an already parsed object become the requested bean or list.
        String text = dataInfo instanceof String ? (String) dataInfo : JSON.toJSONString(dataInfo);
        try {
            return JSON.parseObject(text, dataType);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the "info" of a socket push into the bean class; null when it does not parse.
     */
    public static <T> T parseInfo(Object info, Class<T> beanClass) {
        // Same rules as parse: a null or unparsable info gives null.
        return parse(info, beanClass);
    }
}
