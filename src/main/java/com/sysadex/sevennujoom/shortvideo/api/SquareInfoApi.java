/*
 * A single shared instance sends SvHttp GET requests to addresses built by ApiUrls and converts
 * the replies into the two callback interfaces. The recommend feed and the discover grid share
 * squareCallback, while loadVideo checks the reply's code and svVideoInfo. Request failures and
 * unusable replies reach the same failure method, so callers cannot tell them apart.
 */
package com.sysadex.sevennujoom.shortvideo.api;

import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.base.SvHttp;
import com.sysadex.sevennujoom.shortvideo.bean.SvSquareInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoDetail;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

/**
 * The short-video lists (recommend feed, discover grid) and single videos.
 */
public final class SquareInfoApi {
    /**
     * Created eagerly; the private constructor prevents any other instance.
     */
    private static final SquareInfoApi INSTANCE = new SquareInfoApi();

    public interface SquareCallback {
        void onSuccess(SvSquareInfo squareInfo);

        void onFailure();
    }

    public interface VideoLoadCallback {
        void onVideoLoaded(SvVideoInfo videoInfo);

        void onLoadFailed();
    }

    private SquareInfoApi() {
    }

    public static SquareInfoApi getInstance() {
        return INSTANCE;
    }

    /**
     * The next recommended videos for this user.
     */
    public void loadSquareVideos(SquareCallback callback) {
        SvHttp.get(ApiUrls.buildUrl(ApiUrls.RECOMMEND), null, SvSquareInfo.class, squareCallback(callback));
    }

    /**
     * Page pageNo (from 1) of the discover grid.
     */
    public void loadSquare(int pageNo, int pageSize, SquareCallback callback) {
        RequestParams params = new RequestParams();
        // The page number and page size are sent as "no" and "size".
        params.put("no", pageNo);
        params.put("size", pageSize);
        SvHttp.get(ApiUrls.buildUrl(ApiUrls.SQUARE), params, SvSquareInfo.class, squareCallback(callback));
    }

    /**
     * A reply without a list counts as failed, so onSuccess always has a list.
     */
    private static SvHttp.Callback<SvSquareInfo> squareCallback(final SquareCallback callback) {
        return new SvHttp.Callback<SvSquareInfo>() {
            @Override
            public void onSuccess(SvSquareInfo bean) {
                // Only a null list is treated as failure, so an empty list still reaches
                // onSuccess.
                if (bean.videoInfos == null) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        };
    }

    public void loadVideo(String videoId, final VideoLoadCallback callback) {
        SvHttp.get(ApiUrls.build(ApiUrls.VIDEO_DETAIL, videoId), null, SvVideoDetail.class, new SvHttp.Callback<SvVideoDetail>() {
            @Override
            public void onSuccess(SvVideoDetail bean) {
                // Only code 0 with a video counts as loaded. A non-zero code or a missing
                // svVideoInfo goes to onLoadFailed.
                if (bean.code == 0 && bean.svVideoInfo != null) {
                    callback.onVideoLoaded(bean.svVideoInfo);
                } else {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onFailure() {
                callback.onLoadFailed();
            }
        });
    }
}
