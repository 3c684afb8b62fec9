/*
 * Pages through one user's video list and keeps the paging state here: page, shownCount, hasMore,
 * loading and generation. load ignores calls while a request is pending or after the last page.
 * Each request captures its page and generation, and a reply whose generation is out of date is
 * dropped. A non-empty reply advances page and adds to shownCount. Productions and likes share
 * this state, so reset must come before switching lists. release only detaches the view, and
 * pending replies still update the state.
 */
package com.sysadex.sevennujoom.android.usercenter;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.shortvideo.bean.SvTopicListInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

import org.apache.http.Header;

import java.util.List;

/**
 * Loads a user's videos page by page for a user center tab: the productions
 * ("/video/v3/user/{userId}/works") or the liked videos ("/video/v3/user/{userId}/likes"),
 * with "page" and "pageSize"; the reply's "dataInfo" holds the videos of the page.
 */
public class UserCenterBottomPresenter implements UserCenterBottomContract.BottomPresenter {

    private static final String TAG = "UserCenterBottom";

    /**
     * A reply with fewer than 18 videos marks the end of the list.
     */
    static final int PAGE_SIZE = 18;

    private UserCenterBottomContract.BottomView view;
    private final String userId;
    private int page = 1;
    /**
     * Running total over all pages loaded since the last reset, passed to showVideos.
     */
    private int shownCount;
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Incremented by reset; a reply carrying an older value is ignored.
     */
    private int generation;

    public UserCenterBottomPresenter(UserCenterBottomContract.BottomView view, String userId) {
        this.view = view;
        this.userId = userId;
        view.setPresenter(this);
    }

    @Override
    public void reset() {
        page = 1;
        shownCount = 0;
        hasMore = true;
        // The bump makes any in-flight reply stale. loading is cleared so a fresh load can start
        // at once instead of waiting for that reply.
        generation++;
        loading = false;
    }

    @Override
    public void loadProductions() {
        // Uses the shared page counter, so without reset it would continue at the page reached in
        // the other list.
        load("/video/v3/user/%1$s/works");
    }

    @Override
    public void loadLikes() {
        load("/video/v3/user/%1$s/likes");
    }

    @Override
    public void release() {
        // Replies still arriving update the paging fields but show nothing.
        view = null;
    }

    private void load(String path) {
        // A call is skipped while a request is pending, after a short page, or when there is no
        // userId.
        if (loading || !hasMore || userId == null) {
            return;
        }
        loading = true;
        if (view != null) {
            view.showLoading();
        }
        // page advances only when a non-empty reply arrives, so a failure retries the same page.
        final int requestedPage = page;
        final int requestedGeneration = generation;
        HttpRequest request = HttpRequest.create(MyApplication.getInstance(),
                String.format(RequestFactory.getServiceUrl(path), userId));
        RequestParams params = new RequestParams();
        params.add("page", String.valueOf(requestedPage));
        params.add("pageSize", String.valueOf(PAGE_SIZE));
        request.setParams(params);
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A stale reply is dropped; reset has already cleared loading for it.
                if (requestedGeneration != generation) {
                    return;
                }
                // Cleared before the view check, so the state stays consistent after release.
                loading = false;
                SvTopicListInfo info = null;
                try {
                    info = JSON.parseObject(responseString, SvTopicListInfo.class);
                } catch (Exception e) {
                    Logger.error(TAG, "bad video list: " + e.getMessage());
                }
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // A parse error or a nonzero code keeps page and hasMore as they were, so the next
                // load retries the same page.
                if (info == null || info.code != 0) {
                    view.showError();
                    view.onLoadMoreComplete();
                    return;
                }
                List<SvVideoInfo> videos = info.dataInfo;
                int count = videos == null ? 0 : videos.size();
                // 18 videos leave hasMore true, while 7 or 0 set it to false and stop further
                // loads.
                hasMore = count >= PAGE_SIZE;
                if (count > 0) {
                    // Example: page 1 returns 18, giving page 2 and shownCount 18. Page 2 then
                    // returns 5, giving shownCount 23 and no more pages.
                    page = requestedPage + 1;
                    shownCount += count;
                    view.showVideos(videos, shownCount);
                } else if (requestedPage == 1) {
                    view.showEmpty();
                } else {
                    // An empty later page tells the view the list has ended, with null and the
                    // unchanged total.
                    view.showVideos(null, shownCount);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A request from before the last reset is ignored here as well; otherwise page and
                // hasMore stay unchanged, so a later load retries.
                if (requestedGeneration != generation) {
                    return;
                }
                loading = false;
                if (view != null) {
                    view.hideLoading();
                    view.showError();
                    view.onLoadMoreComplete();
                }
            }
        });
        HttpRequestUtil.load(request);
    }
}
