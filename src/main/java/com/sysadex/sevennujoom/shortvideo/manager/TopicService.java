package com.sysadex.sevennujoom.shortvideo.manager;

import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvHttp;
import com.sysadex.sevennujoom.shortvideo.bean.SvAddTopicBean;
import com.sysadex.sevennujoom.shortvideo.bean.SvAddTopicInfo;

/**
 * The topics (challenges) a video can be published under: the hot list, the search, and the topic
 * the user chose for the video being published.
 */
public final class TopicService {
    /** The topic chosen for the video being published, or null. */
    public static SvAddTopicBean selectedTopic;

    private static final TopicService INSTANCE = new TopicService();

    public interface TopicCallback {
        void onSuccess(SvAddTopicInfo info);

        void onError();
    }

    private TopicService() {
    }

    public static TopicService getInstance() {
        return INSTANCE;
    }

    /**
     * Page no (from 1) of size topics whose name holds keyword; an empty keyword gives the hot
     * topics.
     */
    public void queryTopics(int no, int size, String keyword, final TopicCallback callback) {
        RequestParams params = new RequestParams();
        params.put("no", no);
        params.put("size", size);
        params.put("key", keyword == null ? "" : keyword);
        SvHttp.get(ApiUrls.buildUrl(ApiUrls.TOPIC_SEARCH), params, SvAddTopicInfo.class, new SvHttp.Callback<SvAddTopicInfo>() {
            @Override
            public void onSuccess(SvAddTopicInfo info) {
                if (info.code == 0) {
                    callback.onSuccess(info);
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onFailure() {
                callback.onError();
            }
        });
    }
}
