/*
 * Shows the live hosts of one Level1Tag in a two-column grid, optionally under a banner.
 * newInstance stores the tag, onViewCreated reads it and initViews builds the views and starts a
 * load. HostService answers through requestHosts, showHosts picks the list, error or empty
 * overlay, and updateBanner hands the list to the adapter with the current banner offset.
 * Pull-to-refresh and refresh() always ask for a server request, while the first load can reuse
 * hosts already held.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapters.HostListAdapter;
import com.sysadex.sevennujoom.android.bean.Level1Tag;
import com.sysadex.sevennujoom.android.helper.EmptyViewFactory;
import com.sysadex.sevennujoom.android.helper.BannerController;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.utils.GuideHelper;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.servicies.HostService;
import com.sysadex.sevennujoom.android.views.BannerView;
import com.sysadex.sevennujoom.android.views.guideview.GuideBuilder;
import com.sysadex.sevennujoom.android.views.guideview.UserGuideUtil;
import com.sysadex.sevennujoom.android.views.guideview.component.HomeRelatedGuide;
import com.sysadex.sevennujoom.home.live.state.LiveFlags;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class LiveTagFragment extends HomeFragment {

    private static final String TAG = LiveTagFragment.class.getSimpleName();

    public static final String ARG_LEVEL1_TAG = "level1Tag";
    /**
     * Code of the delayed banner check; updateBanner queues it, and handler2 queues it again only
     * while LiveFlags.busy is set.
     */
    private static final int MSG_CHECK_BANNER = 10012;
    private Activity activity;

    /**
     * Overlay area: showHosts fills it with errorView or noHostView, and hides it again once hosts
     * are present.
     */
    private FrameLayout tabContainer;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    private RecyclerView recyclerView;

    private View noHostView;
    private View errorView;
    private BannerController bannerController;
    private boolean viewReady = false;

    private int spanCount = 2;

    private HostListAdapter adapter;
    private MyGridLayoutManager layoutManager;
    private HostListAdapter.ListType listType;

    private Level1Tag tab;
    /**
     * Becomes 1 once a banner view is in the banner container and is never reset; it is passed to
     * the adapter with every setHosts call and stays 0 for non-banner tabs.
     */
    private int bannerOffset = 0;
    /**
     * Last non-null host list from HostService; it starts empty, so the first refreshData finds
     * nothing held.
     */
    private List<Host> hosts = new ArrayList<Host>();


    /**
     * The tag is stored as a serializable argument that readArguments casts back;
     * setupRecyclerView reads tab.isBanner without a null check, so the fragment depends on being
     * created here.
     */
    public static LiveTagFragment newInstance(Level1Tag tabInfo) {
        LiveTagFragment fragment = new LiveTagFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LEVEL1_TAG, tabInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home_tab, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        readArguments(getArguments());
        initViews(view);
    }

    private void readArguments(Bundle arguments) {
        tab = (Level1Tag) arguments.getSerializable(ARG_LEVEL1_TAG);
    }

    private void initViews(View view) {
        // Both overlay views come from EmptyViewFactory; their click listeners only report the
        // click to VdsAgent and start no reload.
        errorView = EmptyViewFactory.getInstance().createView(activity, 5,new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        noHostView = EmptyViewFactory.getInstance().createViewWithMessage(activity, 8, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        }, R.string.no_online_host);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_view);
        tabContainer = (FrameLayout) view.findViewById(R.id.fl_tab);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sl_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_tb);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new HostListAdapter.SpaceItemDecoration());
        refreshLayout.setColorSchemeResources(R.color.nav_select_text);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(true, false);
            }
        });
        // The adapter and banner controller must exist before the first refreshData, because its
        // callback ends in showHosts and updateBanner, which use them.
        setupRecyclerView();
        refreshData(false, false);
        viewReady = true;
    }

    private void setupRecyclerView() {
        spanCount = 2;
        listType = HostListAdapter.ListType.LIVE;
        adapter = new HostListAdapter(activity, tab);
        bannerController = new BannerController(activity, tab);
        bannerController.showBanner = tab.isBanner;
        adapter.setBannerView(bannerController.getBannerView());
        layoutManager = new MyGridLayoutManager(activity, spanCount);
        // View types 0 and 2 fill both columns and 1 and 3 take one column; any other type falls
        // back to spanCount, which is 2, so only types 1 and 3 share a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int ret = spanCount;
                int type = adapter.getItemViewType(position);
                switch (type) {
                    case 0:
                    case 2:
                        ret = 2;
                        break;
                    case 1:
                    case 3:
                        ret = 1;
                        break;
                }
                return ret;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        updateBanner();
    }

    /**
     * Called at the end of every showHosts. Non-banner tabs get the hosts at once. Banner tabs
     * start loadBanner and push the hosts right away with whatever offset is current; the
     * addBanner callback pushes them again after placing the banner view.
     */
    private void updateBanner() {
        if (this.hosts == null) {
            return;
        }
        if (!tab.isBanner && adapter != null) {
            adapter.setHosts(hosts, listType, bannerOffset);
        }
        if (tab.isBanner) {
            Logger.log(TAG, "-----------addBinnerView -");
            if (bannerController != null) {
                // The arriving banner view replaces whatever the container held and sets
                // bannerOffset to 1 before the hosts are pushed again; if bannerContainer is null
                // the hosts are pushed with the old offset.
                bannerController.loadBanner(new BannerView.addBannerListener() {
                    @Override
                    public void addBanner(View v) {
                        if (bannerController.bannerContainer != null) {
                            bannerController.bannerContainer.setVisibility(View.VISIBLE);
                            bannerController.bannerContainer.removeAllViews();
                            bannerController.bannerContainer.addView(v);
                            bannerOffset = 1;
                        }
                        if (adapter != null) {
                            adapter.setHosts(hosts, listType, bannerOffset);
                        }
                    }
                }, tab.id);
                // Checked right after loadBanner; if the banner is added later, addBanner sets
                // bannerOffset.
                if (bannerController.bannerContainer.getChildCount() > 0) {
                    bannerOffset = 1;
                }
            }
            if (adapter != null) {
                adapter.setHosts(hosts, listType, bannerOffset);
                // Each call with more than one child in the list queues another check 1000 ms
                // later, so several can be pending at once.
                if (recyclerView.getChildCount() > 1) {
                    handler2.sendEmptyMessageDelayed(MSG_CHECK_BANNER, 1000);
                }
            }
        }
    }

    private void showGuide(View anchor) {
        if (anchor != null) {
            if (UserGuideUtil.needHomeIntoLiveShow()) {
                GuideHelper.buildGuide(anchor, new HomeRelatedGuide(), new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show(activity);
                UserGuideUtil.saveHomeIntoLiveShow();
            }
        }
    }

    /**
     * Chooses the flag for requestHosts. requestNow true shows the spinner, reloads the banner and
     * passes true; otherwise held hosts pass false, and an empty list shows the progress bar and
     * passes true, or false when isLoadEmpty is set. Nothing happens while tab is null.
     */
    private void refreshData(boolean requestNow, boolean isLoadEmpty) {
        boolean getFromServer = true;
        if (tab != null) {
            Logger.log(TAG, "refreshData-------isBinner = " + tab.isBanner + "-----tabInfo = " + tab.id);
            if (requestNow) {
                refreshLayout.setRefreshing(true);
                if (bannerController != null && bannerController.banner != null) {
                    bannerController.banner.loadData();
                }
            } else {
                if ((hosts != null) && (hosts.size() > 0)) {
                    getFromServer = false;
                } else {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    if (isLoadEmpty) {
                        getFromServer = false;
                    }
                }
            }
            requestHosts(getFromServer);
        }
    }

    /**
     * Both outcomes end in showHosts; a failure passes a null list, so the hosts already held are
     * kept.
     */
    private void requestHosts(boolean request) {
        if(tab != null) {
            HostService.getInstance().loadHosts(tab.id, request, new HostListCallback<List<Host>>() {
                @Override
                public void onSuccess(long cacheExpireTime, int has_more, List<Host> cachedHostList) {
                    showHosts(false, cachedHostList);
                }

                @Override
                public void onFailure(int code) {
                    showHosts(true, null);
                }
            });

        }
    }

    /**
     * A null currentHosts keeps the old list. Both loading indicators stop, then the overlay is
     * chosen: an error shows errorView even when older hosts are still held, and no error with an
     * empty list shows noHostView. In both of those cases the banner layout is hidden.
     */
    public void showHosts(boolean hasError, List<Host> currentHosts) {
        if (currentHosts != null) {
            this.hosts = currentHosts;
        }
        if (null != refreshLayout)
            refreshLayout.setRefreshing(false);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if ((this.hosts != null && this.hosts.size() > 0) && !hasError) {
            if (tabContainer != null) {
                tabContainer.removeAllViews();
                tabContainer.setVisibility(View.GONE);
            }
        } else {
            if (hasError) {
                if (tabContainer != null && errorView != null) {
                    tabContainer.removeAllViews();
                    tabContainer.addView(errorView);
                    tabContainer.setVisibility(View.VISIBLE);
                }
            } else {
                if (tabContainer != null && noHostView != null) {
                    tabContainer.removeAllViews();
                    tabContainer.addView(noHostView);
                    tabContainer.setVisibility(View.VISIBLE);
                    if (tab.isBanner) {
                        // Pushes the empty message down the screen: with a screen height of 1920
                        // the top padding is 640.
                        int height = DensityUtil.getScreenHeight() / 3;
                        tabContainer.setPadding(0, height, 0, 0);
                    }
                }
            }
            if (bannerController != null && bannerController.bannerLayout != null) {
                bannerController.bannerLayout.setVisibility(View.GONE);
            }
        }
        updateBanner();
    }

    /**
     * Always ends in requestHosts(false): held hosts give false, and an empty list shows the
     * progress bar and gives false because isLoadEmpty is true.
     */
    public void onLoadError() {
        refreshData(false, true);
    }

    /**
     * Shows the swipe spinner and goes straight to reload, which requests from the server without
     * the held-hosts check; it needs tab, so it only works after onViewCreated.
     */
    @Override
    public void refresh() {
        if (null != refreshLayout)
            refreshLayout.setRefreshing(true);
        reload();
    }

    private void reload() {
        if (tab != null) {
            if (bannerController != null && bannerController.banner != null) {
                bannerController.banner.loadData();
            }
            requestHosts(true);
        }
    }

    /**
     * Created with the fragment, so it runs on the looper of the thread that created it. While
     * LiveFlags.busy is true the check queues itself again every 1000 ms; once busy is false it
     * stops, and if the list shows more than one child, any other queued checks are dropped.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_BANNER:
                    if (LiveFlags.busy) {
                        handler2.sendEmptyMessageDelayed(MSG_CHECK_BANNER, 1000);
                    } else {
                        if (recyclerView != null && recyclerView.getChildCount() > 1) {
                            handler2.removeMessages(MSG_CHECK_BANNER);
                        }
                    }
                    break;
            }

        }
    };
}
