package com.sysadex.sevennujoom.home.follow;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;

import java.util.ArrayList;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapters.HostListAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.SvSquareInfo;

/**
 * The video page of the follow tab: the short videos of the users the user follows
 * ({@code GET <server>/service/video/v3/follow}, no and size, a SvSquareInfo), in a grid; a video
 * opens the player. It loads once it is first shown (setActive) or resumed while shown, and tells
 * the tab (VideoPageCallback) whether videos are loaded. With none, the hint leads to the live tab.
 */
public class VideoFollowPage extends FollowPage {

    /**
     * A path, turned into the full address by ApiUrls.buildUrl.
     */
    public static final String FOLLOW_VIDEOS = "/service/video/v3/follow";
    public static final int PAGE_SIZE = 30;

    private final HostListAdapter adapter;
    private VideoPageCallback videoCallback;
    private boolean active;
    private boolean hidden;
    /**
     * True only if the last reply held at least one video, so an empty reply lets setActive and
     * onPageResume try again.
     */
    private boolean loaded;
    private boolean loading;
    /**
     * Set by onPageDestroy. After that no request starts and a late reply changes nothing.
     */
    private boolean destroyed;

    public VideoFollowPage(Activity activity) {
        super(activity, activity.getString(R.string.attention_video), 0);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.addItemDecoration(new HostListAdapter.SpaceItemDecoration());
        adapter = new HostListAdapter(activity);
        list.setAdapter(adapter);
    }

    /**
     * An overload, separate from FollowPage.setCallback(FollowPageCallback); the two callbacks are
     * kept apart and both may be set.
     */
    public void setCallback(VideoPageCallback callback) {
        videoCallback = callback;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The page was chosen: it loads its videos if it has none yet.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active && !loaded) {
            refresh();
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void onPageResume() {
        // Loads only while the page is chosen and not hidden, and only until videos are in.
        if (active && !hidden && !loaded) {
            refresh();
        }
    }

    public void onPagePause() {
        // Clears the busy flag so that a refresh after a pause or stop is not held back by a
        // request that was out.
        loading = false;
    }

    public void onPageStop() {
        loading = false;
    }

    public void onPageDestroy() {
        destroyed = true;
    }

    @Override
    public void refresh() {
        if (loading || destroyed) {
            return;
        }
        if (!MyApplication.isLogin()) {
            // When logged out, the list is cleared and loaded is reset, so the next login loads
            // again.
            adapter.setVideoList(new ArrayList<>(), HostListAdapter.ListType.VIDEO);
            loaded = false;
            showLoaded(true);
            if (videoCallback != null) {
                videoCallback.setTabsForLogin(false);
            }
            return;
        }
        loading = true;
        // Always asks for page 1 with 30 videos; there is no further paging.
        new HttpRequest(ApiUrls.buildUrl(FOLLOW_VIDEOS)).addParam("no", 1).addParam("size", PAGE_SIZE)
                .enqueue(new BeanCallback<SvSquareInfo>(SvSquareInfo.class) {
                    @Override
                    protected void onSuccess(SvSquareInfo info) {
                        loading = false;
                        // The busy flag is cleared even after destroy, but the views are left
                        // alone.
                        if (destroyed) {
                            return;
                        }
                        // A non-zero code or a null list keeps the rows and leaves loaded as it
                        // was.
                        if (info.code == 0 && info.videoInfos != null) {
                            adapter.setVideoList(info.videoInfos, HostListAdapter.ListType.VIDEO);
                            loaded = !info.videoInfos.isEmpty();
                        }
                        showLoaded(adapter.getItemCount() == 0);
                        if (videoCallback != null) {
                            videoCallback.setTabsForLogin(loaded);
                        }
                    }

                    @Override
                    protected void onFailure() {
                        // A failure does not call videoCallback, so the tab keeps its last state.
                        loading = false;
                        showLoaded(adapter.getItemCount() == 0);
                    }
                });
    }
}
