/*
 * Shows the logged-in user's followed hosts, split into live and offline groups. When the user
 * follows no one, it shows a recommended-host list in their place. FollowRepository returns one of
 * two load modes that choose between these two panels. A load runs only when the view is ready,
 * the fragment is visible and the user is logged in. It also needs needsReload to be set, unless
 * the user forces a refresh. A local broadcast receiver, registered from attach to detach, sets
 * needsReload after logout, follow or unfollow events, so the next visible check refetches. The
 * loading flag keeps requests from overlapping, and stopRefreshing clears it on every result path.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.FollowRecommendAdapter;
import com.sysadex.sevennujoom.android.adapter.HostListAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.repository.FollowRepository;
import com.sysadex.sevennujoom.android.views.itemdecoration.TitleItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的主播列表
 */

public class FollowedListFragment extends BaseFragment {
    protected final String tag2 = "FollowedListFragment";

    RecyclerView myFollowedList; // 已经关注的主播列表
    private SwipeRefreshLayout swipeRefresh;

    private List<Host> liveHosts = new ArrayList<Host>(); // 直播中的主播
    private List<Host> offlineHosts = new ArrayList<Host>(); // 离线的主播
    private List<Host> recommendHosts = new ArrayList<Host>(); // 推荐主播

    private HostListAdapter myFollowedAdapter; // 已经关注的主播列表的adapter
    private FollowRecommendAdapter recommendAdapter; // 推荐主播列表的adapter

    private View noFollowedView; // 没有关注主播的界面
    private View noDataView; // 没有数据的界面
    private View haveFollowedView; // 有关注的主播的界面
    private View notLoginView; // 没有登录的界面
    private View loggedInView; // 登录的界面
    private RelativeLayout recommendLayout; // 推荐主播的布局
    private Button loginButton; // 登录的按钮

    /**
     * Set when a request starts and cleared only by stopRefreshing; while true,
     * requestFollowedHosts ignores new calls.
     */
    private boolean loading; // 是否正在加载数据
    /**
     * Stays false until onViewCreated has bound every view, so onVisible does nothing before then.
     */
    private boolean viewReady;
    /**
     * Becomes true once either the followed list or the recommended list has been shown.
     */
    private boolean dataLoaded;

    /**
     * Starts true so the first visible check fetches data; successful loads clear it and the
     * broadcast receiver sets it again.
     */
    private boolean needsReload = true; // 需要刷新
    private int loadMode; // 加载模式，已关注的主播或者推荐主播的列表

    public FollowedListFragment() {
        super();
    }

    /**
     * 添加分割线
     */
    private void addTitleDecoration(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new TitleItemDecoration());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_followed_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.applyLayoutDirection(view, MyApplication.isRtlLayout);
        myFollowedList = (RecyclerView) view.findViewById(R.id.rc_my_followed);
        RecyclerView recommendRecycler = (RecyclerView) view.findViewById(R.id.rc_recommend_followed);
        noFollowedView = view.findViewById(R.id.ll_no_followed_view);
        noDataView = view.findViewById(R.id.followed_no_data);
        haveFollowedView = view.findViewById(R.id.ll_have_followed_view);
        notLoginView = view.findViewById(R.id.ll_user_not_login);
        loggedInView = view.findViewById(R.id.ll_user_logined);
        // The reload view, login button and no-data view all route their clicks to onClick below.
        view.findViewById(R.id.view_reload).setOnClickListener(this);
        recommendLayout = (RelativeLayout) view.findViewById(R.id.rl_to_follow_recommend);
        loginButton = (Button) view.findViewById(R.id.btn_user_to_login);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.bg_main_color);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                forceRefresh();
            }
        });

        myFollowedList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManagerF = new LinearLayoutManager(getActivity());
        linearLayoutManagerF.setOrientation(OrientationHelper.VERTICAL);
        myFollowedList.setLayoutManager(linearLayoutManagerF);
        // The adapter receives the same two list objects that showFollowedHosts refills.
        myFollowedAdapter = new HostListAdapter(getActivity(), liveHosts, offlineHosts);
        myFollowedList.setAdapter(myFollowedAdapter);
        myFollowedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Swipe-to-refresh works only while the top attached row is not pushed above the
                // list's top edge, or when the list has no rows; e.g. a top row at -30 px disables
                // it, and at 0 it is enabled again.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView
                        .getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        recommendRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManagerR = new LinearLayoutManager(getActivity());
        linearLayoutManagerR.setOrientation(OrientationHelper.VERTICAL);
        recommendRecycler.setLayoutManager(linearLayoutManagerR);
        recommendAdapter = new FollowRecommendAdapter(getActivity(), recommendHosts);
        recommendRecycler.setAdapter(recommendAdapter);

        loginButton.setOnClickListener(this);
        noDataView.setOnClickListener(this);

        // Must be set before onVisible so this first call can trigger a load.
        viewReady = true;
        onVisible();
        addTitleDecoration(recommendRecycler);
    }

    /**
     * Rechecks on resume, since the login state may have changed while another screen was in
     * front.
     */
    public void onResume() {
        super.onResume();
        onVisible();
    }

    @Override
    protected void onVisible() {
        // Both the view-ready flag and the base class's visibleToUser flag must hold, or nothing
        // changes.
        if (viewReady && visibleToUser) {
            if (!MyApplication.isLoggedIn()) {
                notLoginView.setVisibility(View.VISIBLE);
                loggedInView.setVisibility(View.GONE);
            } else {
                notLoginView.setVisibility(View.GONE);
                loggedInView.setVisibility(View.VISIBLE);
                loadIfLoggedIn();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.btn_user_to_login:
            // Opens the login page only if the user is still logged out.
            if (!MyApplication.isLoggedIn()) {
                StringUtils.showLoginPage(getActivity(), false); // 显示登录界面
            }
            break;
        case R.id.view_reload:
            forceRefresh();
            break;
        case R.id.followed_no_data:
            // Retries through loadIfLoggedIn, which sends a request only while needsReload is
            // true.
            loadIfLoggedIn();
            break;
        }

    }

    // 显示关注的主播
    private void showFollowedHosts(List<Host> list) {
        liveHosts.clear();
        offlineHosts.clear();
        for (Host host : list) {
            // State 1 goes to the live group; any other value goes to the offline group.
            if (host.getState() == 1) {
                liveHosts.add(host);
            } else {
                offlineHosts.add(host);
            }
        }
        myFollowedAdapter.updateData(liveHosts, offlineHosts);
        dataLoaded = true;
        // Data is now current, so later visible checks skip the request until a broadcast sets
        // needsReload again.
        needsReload = false;
        noDataView.setVisibility(View.GONE);
        noFollowedView.setVisibility(View.GONE);
        haveFollowedView.setVisibility(View.VISIBLE);
        stopRefreshing();
    }

    // 显示推荐主播
    private void showRecommendHosts(List<Host> list) {
        recommendHosts.clear();
        recommendHosts.addAll(list);
        recommendAdapter.notifyDataSetChanged();
        dataLoaded = true;
        needsReload = false;
        // An empty recommendation list hides its layout, but the no-followed panel is still shown.
        if (list.size() == 0) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
        }
        noDataView.setVisibility(View.GONE);
        noFollowedView.setVisibility(View.VISIBLE);
        haveFollowedView.setVisibility(View.GONE);
        stopRefreshing();
    }

    /**
     * 加载数据
     */
    private void loadIfLoggedIn() {
        if (MyApplication.isLoggedIn()) {
            // With data already shown the panel stays up; before the first load, the spinner
            // starts instead.
            if (dataLoaded) { // 已经加载完数据
                loggedInView.setVisibility(View.VISIBLE);
            } else {
                swipeRefresh.setRefreshing(true);
            }
            // A request is sent only when needsReload is set; otherwise the current data stays on
            // screen.
            if (needsReload) {
                swipeRefresh.setRefreshing(true);
                requestFollowedHosts();
            }
        } else {
            notLoginView.setVisibility(View.VISIBLE);
            loggedInView.setVisibility(View.GONE);
        }
    }

    /**
     * 强制刷新
     */
    private void forceRefresh() {
        // Ignores needsReload, but still gives way to the loading guard in requestFollowedHosts.
        requestFollowedHosts();
        // Posting queues the spinner change on the view's message queue, so it runs after the
        // current UI work.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
    }

    /**
     * 停止更新
     */
    private void stopRefreshing() {
        // Clearing loading here lets the next request through.
        swipeRefresh.setRefreshing(false);
        loading = false;
    }

    /**
     * 显示没有数据界面
     */
    private void showNoData() {
        // Shows the no-data view over the logged-in panel; the followed and no-followed panels
        // keep their visibility.
        loggedInView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Only scrolls the followed list back to the top and does not refetch.
     */
    @Override
    public void refresh() {
        // 如果listview存在，滑动到顶端
        if (myFollowedList != null) {
            myFollowedList.smoothScrollToPosition(0);
        }
    }

    /**
     * 请求已经关注的主播列表
     */
    public void requestFollowedHosts() {
        if (!loading) {
            loading = true;
            FollowRepository.getInstance().loadHosts(getActivity(), true, new FollowRepository.HostListListener() {
                @Override
                public void onFail(String msg) {
                    // needsReload is left as it was, so tapping the no-data view retries only if a
                    // reload was still pending.
                    stopRefreshing();
                    showNoData();
                }

                @Override
                public void onLoaded(ArrayList<Host> hosts, int mode) {
                    // The mode returned by the repository decides which panel is filled.
                    loadMode = mode;
                    if (loadMode == 1) // 表示当前已关注列表不为空
                    {
                        // In mode 1, a null list leaves the old data.
                        if (hosts != null) {
                            showFollowedHosts(hosts);
                        }
                    } else if (loadMode == 2) // 已关注列表为空，表示请求到的是推荐主播列表
                    {
                        showRecommendHosts(hosts);
                    }
                    // Any other mode value also only stops the spinner and clears loading.
                    stopRefreshing();
                    // After any result, the logged-in panel is made visible.
                    loggedInView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /********************* 以下是用户登录注销相关的方法 ******************************/
    @Override
    public void onAttach(Activity activity) {
        // Registered for the whole attach-to-detach span, so events are still seen while the view
        // is destroyed.
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_user_logout_success");
        filter.addAction("action_followed_success_from_live_room"); // 从直播页关注主播
        filter.addAction("action_unfollow_host_success"); // 取消关注
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginEventReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginEventReceiver);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Stops the spinner when the view is torn down.
        this.swipeRefresh.setRefreshing(false);
    }

    BroadcastReceiver loginEventReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(tag2, "on receive:" + intent.getAction());
            // All three actions have the same effect: they mark data stale for the next visible
            // check rather than fetching at once.
            if ("action_user_logout_success".equals(intent.getAction())) {
                needsReload = true;
            } else if ("action_followed_success_from_live_room".equals(intent.getAction())) {
                needsReload = true;
            } else if ("action_unfollow_host_success".equals(intent.getAction())) {
                needsReload = true;
            }
        }
    };
}
