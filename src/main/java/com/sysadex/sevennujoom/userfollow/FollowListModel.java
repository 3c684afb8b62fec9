/*
 * Runs follow-list requests that arrive as events and answers them with events: a LoadRequest
 * fetches one page of a user's fans or followed list and comes back as a PageEvent, and a
 * FollowRequest follows or unfollows one user and comes back as a FollowResultEvent. The type
 * given to the constructor fixes which list LOAD reads. Both calls are enqueued, and each outcome,
 * including network failure or an unreadable body, is still answered with an event.
 */
package com.sysadex.sevennujoom.userfollow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.optimize.bean.FansOrFollowBean;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.optimize.response.BaseResponse;
import com.sysadex.sevennujoom.userfollow.activity.FollowerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The server side of the follow lists: a page of a user's fans or of the users they follow, and
 * following or unfollowing a user. Paths (under {@code <server>/service/user/v3/relation}):
 * <ul>
 * <li>{@code GET /fans/{userId}} (no, size): who follows the user (fans and followers lists)</li>
 * <li>{@code GET /follow/{userId}} (no, size): whom the user follows</li>
 * <li>{@code POST /follow/{targetId}} (f 1 follow, 0 unfollow)</li>
 * </ul>
 * Each dataInfo is a list of FansOrFollowBean ("fs": whether the current user follows them and
 * they follow the current user).
 */
public class FollowListModel implements ChatEventListener {

    /**
     * Rows asked for per page; FollowListPresenter takes a page with at least this many rows as a
     * sign that another may follow.
     */
    public static final int PAGE_SIZE = 20;

    /** LoadRequest. */
    public static final int LOAD = 3301;
    /** PageEvent. */
    public static final int PAGE = 3302;
    /** FollowRequest. */
    public static final int FOLLOW = 3303;
    /** FollowResultEvent. */
    public static final int FOLLOW_RESULT = 3304;

    /**
     * Asks for page page of userId's list; pages count from 1, which the presenter uses for a
     * reload.
     */
    public static class LoadRequest extends ChatEvents.ChatEvent {
        public final String userId;
        public final int page;

        public LoadRequest(String userId, int page) {
            super(LOAD);
            this.userId = userId;
            this.page = page;
        }
    }

    /**
     * A page of the list; users null when the load failed.
     */
    public static class PageEvent extends ChatEvents.ChatEvent {
        /**
         * Echoes the requested page so the listener can tell a first page, which replaces the
         * rows, from a later one.
         */
        public final int page;
        public final List<FansOrFollowBean> users;

        public PageEvent(int page, List<FansOrFollowBean> users) {
            super(PAGE);
            this.page = page;
            this.users = users;
        }
    }

    /**
     * follow true asks to follow user and false to unfollow; the model passes the same bean on to
     * the result.
     */
    public static class FollowRequest extends ChatEvents.ChatEvent {
        public final FansOrFollowBean user;
        public final boolean follow;

        public FollowRequest(FansOrFollowBean user, boolean follow) {
            super(FOLLOW);
            this.user = user;
            this.follow = follow;
        }
    }

    /**
     * Carries back the request's bean and intent; success is false on network failure or on a
     * reply that is not a success.
     */
    public static class FollowResultEvent extends ChatEvents.ChatEvent {
        public final FansOrFollowBean user;
        public final boolean follow;
        public final boolean success;

        public FollowResultEvent(FansOrFollowBean user, boolean follow, boolean success) {
            super(FOLLOW_RESULT);
            this.user = user;
            this.follow = follow;
            this.success = success;
        }
    }

    private final EventSender eventSender;
    /**
     * Chooses the list that load reads; it is compared only with FollowerActivity.followingType.
     */
    private final int type;

    /**
     * type: FollowerActivity.fansType or followerType (who follows the user), followingType (whom
     * the user follows).
     */
    public FollowListModel(EventSender eventSender, int type) {
        this.eventSender = eventSender;
        this.type = type;
    }

    private static String url(String path) {
        return RequestFactory.getServiceUrl("/user/v3/relation" + path);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        // Casts by type number, so an event typed LOAD or FOLLOW must be the matching request
        // class; other types are ignored.
        if (event.getType() == LOAD) {
            load((LoadRequest) event);
        } else if (event.getType() == FOLLOW) {
            follow((FollowRequest) event);
        }
    }

    private void load(final LoadRequest request) {
        // Only followingType reads /follow/; fansType, followerType and any other value read
        // /fans/.
        String list = type == FollowerActivity.followingType ? "/follow/" : "/fans/";
        // Sent as the no and size parameters, e.g. page 3 gives no=3 and size=20.
        new HttpRequest(url(list + request.userId)).addParam("no", request.page).addParam("size", PAGE_SIZE)
                .setResponse(new BaseResponse()).enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Starts null so that a reply that is not a success reaches the presenter
                        // as a failed load, not an empty page.
                        List<FansOrFollowBean> users = null;
                        if (response.isSuccess()) {
                            users = parse(response.dataInfo);
                        }
                        eventSender.send(new PageEvent(request.page, users));
                    }

                    @Override
                    protected void onFailure() {
                        eventSender.send(new PageEvent(request.page, null));
                    }
                });
    }

    /**
     * Takes dataInfo either as a JSON string or as an already parsed object, which is written back
     * to JSON and read again as a list.
     */
    private static List<FansOrFollowBean> parse(Object dataInfo) {
        // No dataInfo counts as an empty page, not as a failure.
        if (dataInfo == null) {
            return new ArrayList<>();
        }
        String text = dataInfo instanceof String ? (String) dataInfo : JSON.toJSONString(dataInfo);
        try {
            return JSON.parseObject(text, new TypeReference<List<FansOrFollowBean>>() {
            });
        } catch (Exception e) {
            // A body that is not a list of users gives null, reported like a failed load.
            return null;
        }
    }

    private void follow(final FollowRequest request) {
        // f is 1 to follow and 0 to unfollow, posted for the target's userId.
        new HttpRequest(url("/follow/" + request.user.userId)).post().addParam("f", request.follow ? 1 : 0)
                .setResponse(new BaseResponse()).enqueue(new ResponseCallback<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        eventSender.send(new FollowResultEvent(request.user, request.follow, response.isSuccess()));
                    }

                    @Override
                    protected void onFailure() {
                        eventSender.send(new FollowResultEvent(request.user, request.follow, false));
                    }
                });
    }
}
