/*
 * Talks to the short-video server about comments, video likes and collected music, sending each
 * call through SvHttp and reporting the result on a small callback interface made for that call. A
 * reply counts as a success only when its code is 0; any other code runs the failure method, as a
 * network error does. Collected music is also kept in shared preferences as one string set per
 * user, so isCollected answers without a request. That set changes only after the server has
 * accepted a collect or an uncollect.
 */
package com.sysadex.sevennujoom.shortvideo.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvHttp;
import com.sysadex.sevennujoom.shortvideo.bean.SvCommentInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvCommentListBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvStateBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the user says about videos and music: comments, likes, and the collected music (kept here
 * per user once the server took it).
 */
public final class SvCommentRepository {
    /**
     * Preference file for the collected-music sets; each user has one entry under the key built by
     * key().
     */
    private static final String PREFS = "sv_collected_music";
    /**
     * Created eagerly and shared by every screen; the only state it reads is in shared
     * preferences.
     */
    private static final SvCommentRepository INSTANCE = new SvCommentRepository();

    public interface CollectCallback {
        void onSuccess(SvStateBean bean);

        void onFailure();
    }

    public interface CommentPostCallback {
        void onCommentPosted(SvStateBean bean);

        void onPostFailed();
    }

    public interface CommentListCallback {
        void onLoaded(List<SvCommentInfo> comments);

        void onFailed();
    }

    public interface LikeCallback {
        /** The like and the count of likers that the server holds now. */
        void onLiked(boolean liked, int likedNum);

        void onFailed();
    }

    private SvCommentRepository() {
    }

    public static SvCommentRepository getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keys the set by the value of MyApplication.getUserInfo(1), so each account sees its own
     * collected music.
     */
    private String key() {
        return "user_" + MyApplication.getUserInfo(1);
    }

    /**
     * Answers from the local set only: music collected elsewhere reads as not collected until
     * setCollected has run for it here.
     */
    public boolean isCollected(String musicId) {
        return prefs().getStringSet(key(), new HashSet<String>()).contains(musicId);
    }

    /**
     * Collects (collect true) or uncollects the music; the local state follows once the server
     * took it.
     */
    public void setCollected(final String musicId, final boolean collect, final CollectCallback callback) {
        RequestParams params = new RequestParams();
        params.put("collect", collect ? 1 : 0);
        SvHttp.post(ApiUrls.build(ApiUrls.MUSIC_COLLECT, musicId), params, SvStateBean.class, new SvHttp.Callback<SvStateBean>() {
            @Override
            public void onSuccess(SvStateBean bean) {
                // A non-zero code means the server refused, and the stored set is left unchanged.
                if (bean.getCode() != 0) {
                    callback.onFailure();
                    return;
                }
                // Copies the stored set before changing it, because Android forbids changing the
                // instance that getStringSet returns and may not save edits made to it.
                Set<String> ids = new HashSet<>(prefs().getStringSet(key(), new HashSet<String>()));
                if (collect) {
                    ids.add(musicId);
                } else {
                    ids.remove(musicId);
                }
                // apply writes to disk in the background, but the in-memory copy changes at once,
                // so an isCollected call made from the callback already sees the new state.
                prefs().edit().putStringSet(key(), ids).apply();
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Writes a comment on a video; replyId and replyUserId are "0" for a comment on the video
     * itself.
     */
    public void postComment(String videoId, String content, String replyId, String replyUserId, String userId,
                            String userNick, final CommentPostCallback callback) {
        // The user id and nick are sent as the caller passes them, not read from the session here.
        RequestParams params = new RequestParams();
        params.put("videoId", videoId);
        params.put("content", content);
        params.put("replyId", replyId);
        params.put("replyUserId", replyUserId);
        params.put("userId", userId);
        params.put("userNick", userNick);
        SvHttp.post(ApiUrls.buildUrl(ApiUrls.COMMENT_POST), params, SvStateBean.class, new SvHttp.Callback<SvStateBean>() {
            @Override
            public void onSuccess(SvStateBean bean) {
                if (bean.getCode() == 0) {
                    callback.onCommentPosted(bean);
                } else {
                    callback.onPostFailed();
                }
            }

            @Override
            public void onFailure() {
                callback.onPostFailed();
            }
        });
    }

    /**
     * Page no (from 1) of a video's comments, newest first.
     */
    public void loadComments(String videoId, int no, int size, final CommentListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("no", no);
        params.put("size", size);
        SvHttp.get(ApiUrls.build(ApiUrls.COMMENT_LIST, videoId), params, SvCommentListBean.class,
                new SvHttp.Callback<SvCommentListBean>() {
                    @Override
                    public void onSuccess(SvCommentListBean bean) {
                        // A reply with code 0 but no dataInfo counts as a failure, so onLoaded
                        // never gets null; an empty list still counts as loaded.
                        if (bean.getCode() == 0 && bean.getDataInfo() != null) {
                            callback.onLoaded(bean.getDataInfo());
                        } else {
                            callback.onFailed();
                        }
                    }

                    @Override
                    public void onFailure() {
                        callback.onFailed();
                    }
                });
    }

    public void likeVideo(String videoId, final boolean like, final LikeCallback callback) {
        RequestParams params = new RequestParams();
        params.put("like", like ? 1 : 0);
        SvHttp.post(ApiUrls.build(ApiUrls.VIDEO_LIKE, videoId), params, SvStateBean.class, new SvHttp.Callback<SvStateBean>() {
            @Override
            public void onSuccess(SvStateBean bean) {
                if (bean.getCode() == 0) {
                    // On code 0 dataInfo is read as a JSON object: a state of 1 means the video is
                    // liked now, and num is the count of likers; a missing field reads as 0.
                    JSONObject data = (JSONObject) bean.getDataInfo();
                    callback.onLiked(data.getIntValue("state") == 1, data.getIntValue("num"));
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailed();
            }
        });
    }
}
