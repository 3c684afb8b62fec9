package com.sysadex.sevennujoom.shortvideo.net;

import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvHttp;
import com.sysadex.sevennujoom.shortvideo.bean.SvTopicBaseInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvTopicListInfo;

/**
 * A topic's header and the videos published under it.
 */
public final class SvTopicRequester {
    private static final SvTopicRequester INSTANCE = new SvTopicRequester();

    public interface TopicBaseCallback {
        void onSuccess(SvTopicBaseInfo objectInfo);

        void onFailure();
    }

    public interface TopicListCallback {
        void onSuccess(SvTopicListInfo objectInfo);

        void onFailure();
    }

    private SvTopicRequester() {
    }

    public static SvTopicRequester getInstance() {
        return INSTANCE;
    }

    public void requestTopicBase(String topicId, final TopicBaseCallback callback) {
        SvHttp.get(ApiUrls.build(ApiUrls.TOPIC_BASE, topicId), null, SvTopicBaseInfo.class, new SvHttp.Callback<SvTopicBaseInfo>() {
            @Override
            public void onSuccess(SvTopicBaseInfo bean) {
                if (bean.code == 0) {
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
     * Page no (from 1) of the topic's videos, size per page.
     */
    public void requestTopicList(int no, int size, String topicId, final TopicListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("no", no);
        params.put("size", size);
        SvHttp.get(ApiUrls.build(ApiUrls.TOPIC_VIDEOS, topicId), params, SvTopicListInfo.class, new SvHttp.Callback<SvTopicListInfo>() {
            @Override
            public void onSuccess(SvTopicListInfo bean) {
                if (bean.code == 0) {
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
}
