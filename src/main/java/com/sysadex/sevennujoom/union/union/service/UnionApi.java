package com.sysadex.sevennujoom.union.union.service;

import com.alibaba.fastjson.JSON;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;

import java.lang.reflect.Type;

/**
 * The server calls of the union screens. Every call goes out through optimize.http.HttpRequest;
 * the reply {"code":..,"dataInfo":..} comes back to the screen as a ChatEvents.ResultEvent with
 * the code (0 success, ResultEvent.CODE_NO_REPLY when none came) and dataInfo parsed.
 * <p>
 * Paths (all under {@code <server>/service/union/v3}; pages are "no" from 1 and "size"):
 * <ul>
 * <li>{@code GET /list} (no, size): the unions and the user's union state (UnionListBean)</li>
 * <li>{@code POST /join/{unionId}}: apply to join</li>
 * <li>{@code GET /create/init}: the create price and badges (CreateUnionInitBean);
 * {@code POST /create} (fn name, fd notice, bi badge): create (CreateUnionBean)</li>
 * <li>{@code GET /info/{unionId}}: a union and the user's place in it (UnionDetailBean);
 * {@code POST /quit/{unionId}}: quit it</li>
 * <li>{@code GET /members/{unionId}} (no, size): the members (MemberListBean);
 * {@code POST /member/job/{unionId}/{userId}} (cd): set a member's job;
 * {@code POST /member/kick/{unionId}/{userId}}: remove a member</li>
 * <li>{@code GET /applies/{unionId}} (no, size): the applications (ApplyListBean);
 * {@code POST /apply/{unionId}/{applyId}} (agree 1/0): agree or refuse one</li>
 * <li>{@code POST /notice/{unionId}} (n): the union notice</li>
 * <li>{@code GET /donate/{unionId}}: the donation page (DonatePageBean);
 * {@code POST /donate/{unionId}} (da coins): donate (DonatePageBean after it);
 * {@code GET /donate/rank/{unionId}}: the donation rank (DonateRankBean)</li>
 * <li>{@code GET /bonus/{unionId}}: the bonus coin page (BonusCoinHomeData);
 * {@code GET /bonus/bag/{bagId}}: a bonus bag and who got what (BonusBagDetailResult);
 * {@code POST /bonus/open/{bagId}}: take coins from a bag (OpenBonusBagData)</li>
 * </ul>
 * Socket pushes of the unions are command ids 8000xx (UnionManager, the union screens).
 */
public class UnionApi {

    /**
     * Sent as "size" with every paged call, so page 3 holds items 41 to 60.
     */
    public static final int PAGE_SIZE = 20;

    private UnionApi() {
    }

    private static HttpRequest get(String path) {
        // Every path is prefixed with "/union/v3". The host and the service root come from
        // RequestFactory.
        return new HttpRequest(RequestFactory.getServiceUrl("/union/v3" + path));
    }

    private static HttpRequest post(String path) {
        // Builds the same URL as get and then switches it to POST.
        return get(path).post();
    }

    public static HttpRequest list(int page) {
        return get("/list").addParam("no", page).addParam("size", PAGE_SIZE);
    }

    public static HttpRequest join(int unionId) {
        return post("/join/" + unionId);
    }

    public static HttpRequest createInit() {
        return get("/create/init");
    }

    public static HttpRequest create(String name, String notice, int badgeId) {
        return post("/create").addParam("fn", name).addParam("fd", notice).addParam("bi", badgeId);
    }

    public static HttpRequest info(int unionId) {
        return get("/info/" + unionId);
    }

    public static HttpRequest quit(int unionId) {
        return post("/quit/" + unionId);
    }

    public static HttpRequest members(int unionId, int page) {
        return get("/members/" + unionId).addParam("no", page).addParam("size", PAGE_SIZE);
    }

    public static HttpRequest setJob(int unionId, int userId, int job) {
        return post("/member/job/" + unionId + "/" + userId).addParam("cd", job);
    }

    public static HttpRequest kick(int unionId, int userId) {
        return post("/member/kick/" + unionId + "/" + userId);
    }

    public static HttpRequest applies(int unionId, int page) {
        return get("/applies/" + unionId).addParam("no", page).addParam("size", PAGE_SIZE);
    }

    public static HttpRequest handleApply(int unionId, int applyId, boolean agree) {
        // The boolean is sent as 1 or 0.
        return post("/apply/" + unionId + "/" + applyId).addParam("agree", agree ? 1 : 0);
    }

    public static HttpRequest notice(int unionId, String notice) {
        return post("/notice/" + unionId).addParam("n", notice);
    }

    public static HttpRequest donateInfo(int unionId) {
        return get("/donate/" + unionId);
    }

    public static HttpRequest donate(int unionId, int coins) {
        return post("/donate/" + unionId).addParam("da", coins);
    }

    public static HttpRequest donateRank(int unionId) {
        return get("/donate/rank/" + unionId);
    }

    public static HttpRequest bonusHome(int unionId) {
        return get("/bonus/" + unionId);
    }

    public static HttpRequest bonusBag(int bagId) {
        return get("/bonus/bag/" + bagId);
    }

    public static HttpRequest openBonusBag(int bagId) {
        return post("/bonus/open/" + bagId);
    }

    /**
     * Sends the request; its reply goes to the sender as a ResultEvent of resultType, with dataInfo
     * parsed as dataType (null leaves the data null).
     */
    public static void call(HttpRequest request, final Type dataType, final EventSender sender, final int resultType) {
        // Each of the two callbacks sends one ResultEvent with the same resultType, so the screen
        // gets its reply type on success and on failure.
        request.setResponse(new BaseResponse()).enqueue(new ResponseCallback<BaseResponse>() {
            @Override
            protected void onResponse(BaseResponse response) {
                // The server's code is passed on as it is, and dataInfo is parsed whatever the
                // code.
                sender.send(new ChatEvents.ResultEvent<Object>(resultType, response.code, parse(response.dataInfo, dataType)));
            }

            @Override
            protected void onFailed() {
                // No reply: the code is CODE_NO_REPLY and the data is null.
                sender.send(new ChatEvents.ResultEvent<Object>(resultType, ChatEvents.ResultEvent.CODE_NO_REPLY, null));
            }
        });
    }

    /**
     * Returns null for missing data, for a null type, or when the JSON does not fit the type. A
     * screen can then see null data with a success code.
     */
    static Object parse(Object dataInfo, Type dataType) {
        if (dataInfo == null || dataType == null) {
            return null;
        }
        // dataInfo may arrive as JSON text or as an already-parsed object; an object is written
        // back to JSON and then read as dataType.
        String text = dataInfo instanceof String ? (String) dataInfo : JSON.toJSONString(dataInfo);
        try {
            return JSON.parseObject(text, dataType);
        } catch (Exception e) {
            return null;
        }
    }
}
