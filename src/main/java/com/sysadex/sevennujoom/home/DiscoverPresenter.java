/*
 * Builds the discover page lazily on its first attachTo: a pull-to-refresh layout around a
 * two-column grid whose adapter holds both the videos and the live hosts. SquareInfoApi serves the
 * videos twenty at a time. Scrolling to the last item asks for the next page, and a refresh starts
 * again from page 1. The loading flag keeps one video request in flight, page and hasMore record
 * how far the list got, and videos is the list handed to the adapter.
 */
package com.sysadex.sevennujoom.home;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.android.adapters.HostListAdapter;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.servicies.HostService;
import com.sysadex.sevennujoom.shortvideo.api.SquareInfoApi;
import com.sysadex.sevennujoom.shortvideo.base.ShortVideoPage;
import com.sysadex.sevennujoom.shortvideo.bean.SvSquareInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover page (the home's discover tab, and the discover tab of the short video page): the
 * short videos of the square in a grid of two, page by page, pulled down to reload; the authors
 * live now are marked. A video opens the video player with the list.
 */
public class DiscoverPresenter implements ShortVideoPage {

    public static final int PAGE_SIZE = 20;

    private final Activity activity;
    private SwipeRefreshLayout rootView;
    private HostListAdapter adapter;
    private final List<SvVideoInfo> videos = new ArrayList<>();
    /**
     * This is the last page loaded, 0 until the first load succeeds.
     */
    private int page;
    private boolean hasMore = true;
    private boolean loading;

    public DiscoverPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void attachTo(ViewGroup parent) {
        if (rootView == null) {
            rootView = new SwipeRefreshLayout(activity);
            final RecyclerView list = new RecyclerView(activity);
            final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            list.setLayoutManager(layoutManager);
            list.addItemDecoration(new HostListAdapter.SpaceItemDecoration());
            adapter = new HostListAdapter(activity);
            list.setAdapter(adapter);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // This check runs on every scroll step while the last item shows, but load
                    // drops calls while a request runs. For example, with 20 videos, showing
                    // position 19 asks for page 2 once.
                    if (hasMore && layoutManager.findLastVisibleItemPosition() >= videos.size() - 1) {
                        load(page + 1);
                    }
                }
            });
            rootView.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            // The first load happens when the view is built. Later attachTo calls reuse the same
            // view and data.
            refresh();
        }
        // The one rootView moves between parents, and a view that already has a parent cannot be
        // added again, so it is detached first.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public SwipeRefreshLayout getRootView() {
        return rootView;
    }

    /**
     * Loads the first page again, and which authors are live.
     */
    public void refresh() {
        if (rootView == null) {
            return;
        }
        // Clearing loading lets page 1 be asked for even while another page is on its way.
        loading = false;
        load(1);
        // The live hosts load alongside the videos, and their reply updates the adapter on its
        // own.
        HostService.getInstance().loadHosts(HostService.ALL_HOSTS, false, new HostListCallback<List<Host>>() {
            @Override
            public void onSuccess(long count, int status, List<Host> hosts) {
                adapter.setHostList(hosts);
            }
        });
    }

    /**
     * Loads the videos again (a video was deleted).
     */
    public void reload() {
        refresh();
    }

    private void load(final int pageNo) {
        if (loading) {
            return;
        }
        loading = true;
        SquareInfoApi.getInstance().loadSquare(pageNo, PAGE_SIZE, new SquareInfoApi.SquareCallback() {
            @Override
            public void onSuccess(SvSquareInfo squareInfo) {
                loading = false;
                rootView.setRefreshing(false);
                // Page 1 replaces the list, and later pages append to it.
                if (pageNo == 1) {
                    videos.clear();
                }
                videos.addAll(squareInfo.videoInfos);
                page = pageNo;
                // A short page ends paging: 20 items keep hasMore true, while 13 set it false.
                hasMore = squareInfo.videoInfos.size() >= PAGE_SIZE;
                // The whole accumulated list is handed over each time.
                adapter.setVideoList(videos, HostListAdapter.ListType.VIDEO);
            }

            @Override
            public void onFailure() {
                // On failure, page and hasMore stay as they were, so the next scroll asks for the
                // same page again.
                loading = false;
                rootView.setRefreshing(false);
            }
        });
    }
}
