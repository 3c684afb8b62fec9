/*
 * Fetches a music's details and pages of the videos made with it through SvHttp, reporting each
 * result on its own callback. Both calls treat a reply as good only when its code is 0 and its
 * data is present; every other case, network errors included, ends in onFailure.
 */
package com.sysadex.sevennujoom.shortvideo.biz;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvHttp;
import com.sysadex.sevennujoom.shortvideo.bean.SvMusicBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvMusicVideos;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

import java.util.List;

/**
 * A music's details and the videos made with it.
 */
public final class SvMusicListBiz {
    private static final SvMusicListBiz INSTANCE = new SvMusicListBiz();

    public interface MusicInfoCallback {
        void onSuccess(SvMusicBean bean);

        void onFailure();
    }

    public interface VideoListCallback {
        void onSuccess(List<SvVideoInfo> videos);

        void onFailure();
    }

    private SvMusicListBiz() {
    }

    public static SvMusicListBiz getInstance() {
        return INSTANCE;
    }

    public void getMusicInfo(String musicId, final MusicInfoCallback callback) {
        // The reply is parsed into a raw JSONObject and dataInfo is mapped to SvMusicBean by hand.
        // A reply with no code field reads as 0 through getIntValue, so then dataInfo alone
        // decides the outcome.
        SvHttp.get(ApiUrls.build(ApiUrls.MUSIC_INFO, musicId), null, JSONObject.class, new SvHttp.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                SvMusicBean bean = reply.getIntValue("code") == 0 ? reply.getObject("dataInfo", SvMusicBean.class) : null;
                if (bean != null) {
                    callback.onSuccess(bean);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    /**
     * Page (from 1) of the videos made with the music; an empty list past the last page.
     */
    public void getMusicVideos(String musicId, int page, int size, final VideoListCallback callback) {
        RequestParams params = new RequestParams();
        // The page number is sent as no; page 1 is the first page.
        params.put("no", page);
        params.put("size", size);
        SvHttp.get(ApiUrls.build(ApiUrls.MUSIC_VIDEOS, musicId), params, SvMusicVideos.class, new SvHttp.Callback<SvMusicVideos>() {
            @Override
            public void onSuccess(SvMusicVideos bean) {
                // A null dataInfo counts as a failure, so onSuccess always gets a list, possibly
                // empty.
                if (bean.code == 0 && bean.dataInfo != null) {
                    callback.onSuccess(bean.dataInfo);
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }
}
