/*
 * Shows a paged list of followers for the current user's host room, fetched 10 rows at a time. A
 * first-page request, from the initial setup or pull-to-refresh, is marked with ignoreSuccess =
 * true, and its response replaces the rows. A load-more request is marked false, and its response
 * is appended. The success and failure callbacks read that flag to decide which spinner to stop
 * and how to treat the list. The page counter is shared by both request paths, and a failed
 * load-more rolls it back.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.HostFollowerAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.jsonbean.HostFollowerRsp;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BaseFragment {
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private FissionRecyclerView fansRecyclerView;
    private HostFollowerAdapter fansAdapter;
    /**
     * Backing list shared with fansAdapter by reference, so every change here must be followed by
     * a notifyDataSetChanged call.
     */
    private List<HostFollowerRsp.HostFollower> fans = new ArrayList<HostFollowerRsp.HostFollower>();

    /**
     * 1-based number of the page last requested; initViews and reloadFans reset it to 1.
     */
    int page = 1;
    int pageSize = 10;

    View emptyView;

    @Override
    protected void onSuccess(HttpRequest request, int result, String content) {
        super.onSuccess(request, result, content);
        // Here ignoreSuccess marks a first-page request, so those stop the pull-to-refresh spinner
        // while load-more requests finish the footer instead.
        if (request.ignoreSuccess) {
            swipeRefresh.setRefreshing(false);
        } else {
            fansRecyclerView.serLoadMoreComplete();
        }

        switch (request.getResponseCode()) {
        case 102:
            HostFollowerRsp rsp = JsonUtils.parseObject(content, HostFollowerRsp.class);
            // On a first-page load, a missing or empty list clears the old rows and shows the
            // empty view; on a load-more with nothing parsed, the rows stay as they were.
            if (request.ignoreSuccess && (rsp == null || rsp.getDataInfo() == null || rsp.getDataInfo().size() < 1)) {
                fans.clear();
                fansAdapter.notifyDataSetChanged();
                showEmptyView();
            } else if (rsp != null && rsp.getDataInfo() != null) {
                // A first page replaces the rows and jumps back to the top.
                if (request.ignoreSuccess) {
                    fans.clear();
                    fansRecyclerView.scrollToPosition(0);
                }
                emptyView.setVisibility(View.GONE);

                // A short page means nothing more to fetch: with pageSize 10, a page of 7 swaps
                // the loading footer for the no-more-data footer, while a full page of 10 leaves
                // the loading footer up.
                if (rsp.getDataInfo() != null && rsp.getDataInfo().size() < pageSize) {
                    fansRecyclerView.noMoreDataView.setVisibility(View.VISIBLE);
                    fansRecyclerView.loadingView.setVisibility(View.GONE);
                    fansRecyclerView.canLoadMore(true);
                }

                fansRecyclerView.serLoadMoreComplete();
                // Rows are appended after any clearing above, so a load-more keeps the earlier
                // pages.
                fans.addAll(rsp.getDataInfo());
                fansAdapter.notifyDataSetChanged();
            }

            break;

        default:
            break;
        }
    }

    @Override
    protected void onFailure(HttpRequest request, int code, String content) {
        super.onFailure(request, code, content);
        if (request.ignoreSuccess) {
            swipeRefresh.setRefreshing(false);
        } else {
            // Example: a failed request for page 3 sets page to 2, so the next load-more asks for
            // 3 again; the guard never lets page drop below 1.
            if (page > 1) {
                page--;
            }
            fansRecyclerView.serLoadMoreComplete();
        }
    }

    void initViews() {
        // Needs the view inflated in onCreateView, which calls this only after rootView is set.
        if (rootView == null) {
            return;
        }
        emptyView = rootView.findViewById(R.id.text_empty_view);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipelayout);
        fansRecyclerView = (FissionRecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        fansRecyclerView.setLayoutManager(manager);
        fansAdapter = new HostFollowerAdapter(getContext(), fans);
        fansRecyclerView.setAdapter(fansAdapter);
        // Footer starts in its loading state before the first page arrives.
        fansRecyclerView.showFootView(true);
        fansRecyclerView.canLoadMore(true);
        fansRecyclerView.loadingView.setVisibility(View.VISIBLE);
        page = 1;
        HttpRequest request = RequestFactory.getHostFollowers(getContext(), MyApplication.getCurrentUser().getHostRoomId(), page,
                pageSize);
        // Marked as a first-page request so its response replaces the list and stops the refresh
        // spinner.
        request.ignoreSuccess = true;
        load(request);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFans();
            }
        });

        fansRecyclerView.setOnLoadMoreListener(new FissionRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is rolled back if the request
                // fails.
                page++;
                HttpRequest request = RequestFactory.getHostFollowers(FansListFragment.this.getContext(), MyApplication
                        .getCurrentUser().getHostRoomId(), page, pageSize);
                request.ignoreSuccess = false;
                load(request);
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.bg_main_color);
    }

    void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Pull-to-refresh entry: restarts at page 1 with a first-page request, so the response
     * replaces every loaded page.
     */
    public void reloadFans() {
        page = 1;
        HttpRequest request = RequestFactory.getHostFollowers(getContext(), MyApplication.getCurrentUser().getHostRoomId(), page,
                pageSize);
        request.ignoreSuccess = true;
        load(request);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_fans_list, null);
        initViews();
        return rootView;
    }

}
