/*
 * Shows the grid of hosts, with an optional looping campaign banner as the list header,
 * pull-to-refresh and a no-data view. Requests go through load(), and onLoadSuccess routes them by
 * response code: 9 carries the room list, which replaces the hosts and updates the online count,
 * and 18 carries banners, which build the pager. loadHosts is guarded by the loading flag and by a
 * 30-second gap measured from the last successful load. Fake first and last banner pages, together
 * with autoScrollTask posted on handler2, make the carousel endless, and dragging pauses
 * auto-scroll until the pager settles.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.views.XCircleIndicator;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.BannerPageFactory;
import com.sysadex.sevennujoom.android.adapter.HostListAdapter2;
import com.sysadex.sevennujoom.android.activities.MainActivity2;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.models.Compaign;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.response.CampaignListHandler;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;

import java.util.ArrayList;
import java.util.List;

public class HostsListFragment extends BaseFragment {

    /**
     * Static, so the value is shared by every instance; it is cleared when a finger lifts off the
     * banner and in onResume.
     */
    public static boolean isTouching = false;

    HostListAdapter2 hostAdapter;

    List<Host> hosts = new ArrayList<>();

    // ------------------banner------------------
    private List<Compaign> compaigns = new ArrayList<>();

    HostsListener listener;

    private long lastLoadTime;

    private boolean loading;

    private ViewPager viewPager;

    private XCircleIndicator pageIndicator;

    private RelativeLayout bannerView;

    private long bannerIntervalMillis = 5000;

    private boolean autoScrollEnabled = true;

    private View noDataView;

    MainActivity2 mainActivity;

    GridLayoutManager gridLayoutManager;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * 1 gives one full-width item per row and 2 gives two host cells per row; the choice is saved
     * by toggleListType.
     */
    int listType = 1;

    /**
     * Returns null when the response has no dataInfo key, which tells onLoadSuccess to keep the
     * current list. Otherwise it returns a list, possibly empty, of the entries under
     * dataInfo.ai.dt that parse to a host with status 0.
     */
    private List<Host> parseHostList(String response) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(response);
        List<Host> latestHosts = null;
        if (jsonObject.containsKey("dataInfo")) {
            latestHosts = new ArrayList<>();
            jsonObject = jsonObject.getJSONObject("dataInfo");
            if (jsonObject != null) {
                jsonObject = jsonObject.getJSONObject("ai");
                if (jsonObject != null && jsonObject.containsKey("dt")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("dt");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        for (int index = 0; index < jsonArray.size(); index++) {
                            jsonObject = jsonArray.getJSONObject(index);
                            Host host = new Host().parseHost(jsonObject);
                            if (host != null && host.getStatus() == 0) {
                                latestHosts.add(host);
                            }
                        }
                    }
                }
            }
        }
        return latestHosts;
    }

    /**
     * A new adapter is built on each call over the same hosts list, passing the current
     * bannerView, which is still null before the banners arrive.
     */
    private void setupAdapter(int listType) {
        setupLayoutManager(recyclerView);
        hostAdapter = new HostListAdapter2(getActivity(), hosts, bannerView);
        hostAdapter.setLayoutMode(listType);
        recyclerView.setAdapter(hostAdapter);
    }

    private void setupLayoutManager(RecyclerView recyclerView) {
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // With listType 1 every position spans 2 of the 2 columns, giving one item per row. With
        // listType 2, view type 0 spans 1 column, so two hosts share a row, and any other view
        // type such as the header spans the full width.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 2;
                if (listType != 1) {
                    if (hostAdapter != null) {
                        int viewType = hostAdapter.getItemViewType(position);
                        spanSize = viewType == 0 ? 1 : 2;
                    } else {
                        spanSize = 1;
                    }
                }
                return spanSize;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * The list is padded for wrap-around: [A, B, C] becomes [C, A, B, C, A], and page 1 holds the
     * first real campaign.
     */
    private void showBanner(HttpRequest request) {
        compaigns = ((CampaignListHandler) request.getResult()).getCampaigns();
        if (compaigns.size() > 0) {
            // 滑到最左边时显示最右边
            compaigns.add(0, compaigns.get(compaigns.size() - 1));
            // 滑到最右边时显示最左边
            compaigns.add(compaigns.get(1));
            // 初始化广告页viewpager指示view图片和view
            bannerView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_frg_compaign, null);
            viewPager = (ViewPager) bannerView.findViewById(R.id.viewpager);
            pageIndicator = (XCircleIndicator) bannerView.findViewById(R.id.xCircleIndicator);
            // 设置viewPager大小
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            // viewPager 原始高度
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, 1);
            // The pager starts one pixel tall; the compaign.success broadcast later resizes it to
            // a third of the screen width.
            viewPager.setLayoutParams(lp);

            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        isTouching = false;
                    }
                    return false;
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {// 页面切换完毕
                        // With 5 pages, max is 3. Settling on page 0 (the copy of C) jumps to page
                        // 3 (the real C), and settling on page 4 (the copy of A) jumps to page 1.
                        // Both jumps run without animation, so they cannot be seen.
                        int position = viewPager.getCurrentItem(), max = viewPager.getAdapter().getCount() - 2;
                        if (position == 0) {
                            viewPager.setCurrentItem(max, false);
                        } else if (position > max) {
                            viewPager.setCurrentItem(1, false);
                        }
                        // Auto-scroll is turned back on once any swipe has settled.
                        autoScrollEnabled = true;
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Pages moving while a touch is active turn auto-scroll off, so the timer does
                    // not fight the user.
                    if (isTouching) {
                        autoScrollEnabled = false;
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // 指示器，滑到最左最右时不处理
                    if (position != 0 && position != viewPager.getAdapter().getCount() - 1) {
                        pageIndicator.setCurrentPage(position);
                    }
                }
            });

            if (compaigns.size() == 1) {
                pageIndicator.setVisibility(View.GONE);
            } else {
                pageIndicator.initData(compaigns.size(), 0, false);
                pageIndicator.setCurrentPage(0);
            }

            viewPager.setAdapter(BannerPageFactory.createBannerPager(getActivity(), compaigns));
            ((HostListAdapter2) recyclerView.getAdapter()).setHeaderView(bannerView);
            // Starts on the first real campaign instead of the padding copy at index 0.
            viewPager.setCurrentItem(1);

            // Removing the task first keeps a repeated banner load from leaving two timers
            // running.
            handler2.removeCallbacks(autoScrollTask);
            handler2.postDelayed(autoScrollTask, bannerIntervalMillis);

        }
    }

    /**
     * Requests the banner list, whose result is handled in onLoadSuccess.
     */
    private void loadCachedHosts() {
        load(RequestFactory.getBanners(getActivity()));
    }

    /**
     * Message 100 recounts the online hosts; the same handler also runs autoScrollTask and the
     * posted loadHosts calls.
     */
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    updateLivingCount();
                    break;
            }
        }
    };

    private void refreshFromPull() {
        loadHosts();
    }

    /**
     * Clearing loading lets the next loadHosts call go through.
     */
    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        loading = false;
    }

    /**
     * Counts the hosts whose state is 1, passes that count to the current adapter and redraws the
     * whole list. recyclerView must already be set up before this runs.
     */
    private void updateLivingCount() {
        hideNoData();
        int onlineCount = 0;
        for (Host host : hosts) {
            if (host.getState() == 1) {
                onlineCount++;
            }
        }

        ((HostListAdapter2) recyclerView.getAdapter()).setOnlineCount(onlineCount);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void showNoData() {
        recyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void hideNoData() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置监听
     * 
     * @param listener
     */
    public void setListener(HostsListener listener) {
        this.listener = listener;
    }

    /**
     * 回到顶部
     */
    @Override
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The spinner is turned on through post so it takes effect after layout, and only while a
     * load is still in flight.
     */
    public void showRefreshing() {
        // reloadSilently sets loading only if a request actually starts. When the 30-second gap
        // blocks it, loading stays false and the spinner is never shown.
        reloadSilently();
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    refreshLayout.setRefreshing(true);
                }
            }
        });
    }

    /**
     * 初始化加载数据
     */
    public void reloadSilently() {
        Logger.d("HostsListFragment", "initSilently");
        updateLivingCount();
        loadHosts();
    }

    /**
     * lastLoadTime starts at 0, so the first call always goes through. If the last successful load
     * was 10 s ago, 10,000 is less than 30,000, so the spinner stops and nothing is sent. Failed
     * loads never update lastLoadTime and so do not delay retries.
     */
    public void loadHosts() {
        if (loading) {
            Logger.d("HostsListFragment", "isLoading!");
            return;
        }
        Logger.d("HostsListFragment", "System.currentTimeMillis() - startLoadingTime:" + (System.currentTimeMillis() - lastLoadTime));
        if ((System.currentTimeMillis() - lastLoadTime) < 30 * 1000) { // 时间间隔太短，不请求
            Logger.d("HostsListFragment", "time less than 30 second!");
            stopRefreshing();
            return;
        }
        // The flag is set before sending, so a second call made while the request is in flight
        // returns early.
        loading = true;
        load(RequestFactory.getRoomList(getActivity()));
    }

    /**
     * Flips between 1 and 2, saves the choice and builds a new adapter, which reuses the current
     * bannerView. Message 100 then gives the new adapter the online count. Any exception is only
     * printed.
     */
    public void toggleListType() {
        try {
            if (listType == 1) {
                listType = 2;
            } else {
                listType = 1;
            }
            // save listType
            PrefsCache.getGuideViewConfig(mainActivity).edit().putInt(PrefsCache.hostListViewStyleKey, listType).commit();
            setupAdapter(listType);
            handler2.sendEmptyMessage(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver registered here is unregistered in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysadex.sevennujoom.android.receive.push.host.living");
        filter.addAction("com.sysadex.sevennujoom.compaign.success");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (MainActivity2) context;
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_hosts_list, null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner timer; onDestroyView already clears every callback and message on
        // handler2.
        handler2.removeCallbacks(autoScrollTask);
        HttpRequestUtil.clearRequests(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onLoadFailed(HttpRequest request, int statusCode, String content) {
        super.onLoadFailed(request, statusCode, content);
        Logger.d("HostsListFragment", "onLoadFailed code,request.getId():" + statusCode + "," + request.getResponseCode());
        // A failed room-list request still stops the spinner and clears loading.
        switch (request.getResponseCode()) {
            case 9:
                stopRefreshing();
                break;
        }

        // The no-data view appears only for network or timeout errors, and only when no hosts are
        // already shown.
        if (statusCode == AppConstants.NetworkError.no_network.ordinal() || statusCode == AppConstants.NetworkError.timeout.ordinal()) {
            if (hosts == null || hosts.size() == 0) {
                showNoData();
            }
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int statusCode, String content) {
        Logger.d("HostsListFragment", "onLoadSuccess code,request.getId():" + statusCode + "," + request.getResponseCode());
        switch (request.getResponseCode()) {
            case 9:
                List<Host> latestHosts = parseHostList(content);
                // A null result (no dataInfo) keeps the old hosts, while an empty list clears
                // them.
                if (latestHosts != null) {
                    hosts.clear();
                    hosts.addAll(latestHosts);
                }
                updateLivingCount();
                stopRefreshing();
                // The throttle in loadHosts counts from this moment.
                lastLoadTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.dataLoaded();
                }
                break;
            case 18:
                showBanner(request);
                break;
        }
    }

    @Override
    public void onResume() {
        Logger.d("HostsListFragment", "onResume");
        isTouching = false;
        autoScrollEnabled = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared right away, so the spinner refresh runs once and later starts reload
        // silently.
        if (((MainActivity2) getActivity()).refreshHostsOnStart) {
            ((MainActivity2) getActivity()).refreshHostsOnStart = false;
            showRefreshing();
        } else {
            reloadSilently();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.applyLayoutDirection(view, MyApplication.isRtlLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // The adapter is built before the banners load, so it starts with no header view.
        setupAdapter(listType);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_refresh);
        refreshLayout.setColorSchemeResources(R.color.bg_main_color);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFromPull();
            }
        });

        noDataView = view.findViewById(R.id.layout_no_data);
        noDataView.setVisibility(View.GONE);
        ((TextView) noDataView.findViewById(R.id.view_title_no_data)).setText(R.string.error_opps);
        // Retrying requests the banners again and then loads the hosts with the spinner.
        noDataView.findViewById(R.id.view_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataView.setVisibility(View.GONE);
                loadCachedHosts();
                showRefreshing();
            }
        });
        loadCachedHosts();

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Broadcasts that arrive while the fragment is detached are ignored.
            if (!isAdded()) {
                return;
            }
            if ("com.sysadex.sevennujoom.android.receive.push.host.living".equals(intent.getAction())) {
                Logger.log("HostsListFragment", "receive push host living:" + intent.getIntExtra("roomId", -1));
                // Posting defers loadHosts to the handler's thread; the loading flag and the
                // 30-second gap still apply.
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        loadHosts();
                    }
                });
            } else if ("com.sysadex.sevennujoom.compaign.success".equals(intent.getAction())) {
                Logger.d("HostsListFragment", "receive ACTION_LOAD_COMPAIGN_SUCCESS");
                if (viewPager != null) {
                    // 设置viewPager大小
                    int screenWidth = DensityUtils.getScreenWidth(getContext());
                    // For example, a 1080-pixel-wide screen gives a banner 360 pixels tall.
                    int banner_height = screenWidth / 3;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, banner_height);
                    lp.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.banner_bottom));
                    viewPager.setLayoutParams(lp);
                }
            }
        }
    };

    /**
     * Reposts itself every 5 seconds whether or not it moved the pager. With 5 pages, page 3
     * advances to 4, and the idle listener then jumps to 1; only when it runs while already on
     * page 4 does it go to 0.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            Log.e("jdoe", "isTouching:" + isTouching);

            if (viewPager != null && !isTouching && autoScrollEnabled) {
                int position = viewPager.getCurrentItem();
                if (position < compaigns.size() - 1) {
                    viewPager.setCurrentItem(position + 1);
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
            handler2.postDelayed(this, bannerIntervalMillis);
        }
    };

    /**
     * Set through setListener; dataLoaded is called after each successful room-list load.
     */
    public interface HostsListener {
        /** A host list has arrived and is shown. */
        void dataLoaded();
    }
}
