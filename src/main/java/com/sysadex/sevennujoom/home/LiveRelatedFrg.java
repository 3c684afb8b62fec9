/*
 * Shows a two-column grid of followed hosts above a paged list of short videos, with
 * pull-to-refresh and scroll-to-bottom paging. A full load runs two independent chains.
 * loadFollowHosts fills headerBeans through showHosts. loadVideos fetches a page, then
 * checkChatRooms, loadOnlineStatus and addVideos mark each video's chat or live status and fill
 * contentBeans. Both chains end in refreshDisplayList, which rebuilds displayList as headers
 * followed by content and hands it to the adapter. pageNo and loadingMore are shared by the scroll
 * listener, the refresh paths and the video callbacks to track which page is pending.
 */
package com.sysadex.sevennujoom.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.LiveRelatedAdapter;
import com.sysadex.sevennujoom.android.bean.Level1Tag;
import com.sysadex.sevennujoom.android.bean.LiveRelatedBean;
import com.sysadex.sevennujoom.android.fragments.HomeFragment;
import com.sysadex.sevennujoom.android.fragments.MyGridLayoutManager;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.servicies.HostService;
import com.sysadex.sevennujoom.home.repository.host.HomeHostManager;
import com.sysadex.sevennujoom.home.live.listener.LiveFlags;
import com.sysadex.sevennujoom.optimize.ActionBroadcaster;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.shortvideo.api.SquareInfoApi;
import com.sysadex.sevennujoom.shortvideo.bean.InChatRoom;
import com.sysadex.sevennujoom.shortvideo.bean.SvSquareInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class LiveRelatedFrg extends HomeFragment
{

    /**
     * Argument key under which newInstance stores the tag that onViewCreated reads back.
     */
    private static final String                  LEVEL_TAG_KEY = "level_tag";

    private Activity                             activity;

    private RecyclerView                         recyclerView;
    private SwipeRefreshLayout                   refreshLayout;
    private MyGridLayoutManager                  layoutManager;

    /**
     * Rebuilt on each refreshDisplayList call as headerBeans followed by contentBeans, and the
     * adapter is given this same list object every time.
     */
    private volatile List<LiveRelatedBean>       displayList   = new ArrayList<>();
    private List<LiveRelatedBean>                headerBeans   = new ArrayList<>();                                    // 关注的主播列表消息
    private List<LiveRelatedBean>                contentBeans  = new ArrayList<>();                                    // 视频列表
    /**
     * Video records in display order; cleared only on a fresh page, not on load-more, and passed
     * to the adapter alongside displayList.
     */
    private List<SvVideoInfo>                    videoInfos    = new ArrayList<>();

    /**
     * Online hosts from the last successful loadOnlineHosts call, rewritten by both
     * loadOnlineStatus and updateVideoStatus.
     */
    private List<Host>                           hosts         = new ArrayList<>();

    /**
     * True while a next-page request is pending. It stops the scroll listener from sending
     * duplicate requests and tells addVideos to append instead of replacing content. addVideos
     * sets it back to false.
     */
    private boolean                              loadingMore;
    private LiveRelatedAdapter                   adapter;
    Level1Tag                                    tag2;

    View                                         loadingMoreView;
    LiveFlags listener;
    /**
     * Grid column count. A span size of 2 fills a whole row and 1 fills half a row.
     */
    int                                          spanCount     = 2;

    /**
     * Page number for loadVideos, starting at 1. It is incremented before a load-more request and
     * decremented when that page fails or comes back empty.
     */
    private int                                  pageNo        = 1;
    private int                                  pageSize      = 20;

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public LiveRelatedFrg setListener(LiveFlags listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Stores tag2 as a Serializable argument so it is still there when the fragment is recreated.
     * tag2.id later selects which online hosts are fetched.
     */
    public static LiveRelatedFrg newInstance(Level1Tag tag2)
    {
        LiveRelatedFrg frg = new LiveRelatedFrg();
        Bundle args = new Bundle();
        args.putSerializable(LEVEL_TAG_KEY, tag2);
        frg.setArguments(args);
        return frg;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frg_live_related, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here, before initViews starts the first loads, so loadOnlineStatus and
        // updateVideoStatus see the tag.
        tag2 = (Level1Tag) getArguments().getSerializable(LEVEL_TAG_KEY);
        activity = getActivity();
        initViews(view);
    }

    private void initViews(View view)
    {
        // Footer inflated without a parent and handed to the adapter. It stays hidden until a
        // load-more request starts.
        loadingMoreView = LayoutInflater.from(activity).inflate(R.layout.sv_loading_more, null);
        loadingMoreView.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_live_related);
        refreshLayout.setColorSchemeResources(R.color.nav_select_text);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // A pull resets paging, so addVideos replaces the content rather than appending to
                // it.
                pageNo = 1;
                loadingMore = false;
                loadFollowHosts();
                loadVideos();
            }

        });

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_live_related);
        adapter = new LiveRelatedAdapter(this);
        adapter.setLoadingMoreView(loadingMoreView);
        layoutManager = new MyGridLayoutManager(activity, spanCount);
        // Maps view types to spans: 1, 3 and 6 take the full row, and 2, 4 and 7 take one column.
        // Any other type falls back to spanCount, which is also a full row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                int type = adapter.getItemViewType(position);
                int size = spanCount;
                switch (type)
                {
                    case 1:
                    case 3:
                    case 6:
                        size = 2;
                        break;
                    case 2:
                    case 4:
                    case 7:
                        size = 1;
                        break;
                }
                return size;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // Checked only once scrolling has settled to idle, not on every scroll step.
                    boolean loadMore = adapter.isScrolledToBottom(recyclerView);
                    if (loadMore)
                    {
                        // 尝试加载更多数据
                        if (contentBeans.size() > 5)
                        {
                            // The footer appears only when there are more than five content beans.
                            // With five or fewer, the request still runs but no footer is shown.
                            loadingMoreView.setVisibility(View.VISIBLE);
                        }
                        // The flag is set and pageNo advanced before the request. For example,
                        // pageNo 2 becomes 3 and stays 3 unless the callback rolls it back.
                        if (!loadingMore)
                        {
                            loadingMore = true;
                            pageNo++;
                            loadVideos();

                        }
                    }
                }
            }
        });
        // Initial load: both requests are issued back to back, and each one refreshes the display
        // when it completes.
        loadFollowHosts();
        loadVideos();
    }

    // 加载关注的主播列表
    private void loadFollowHosts()
    {
        HomeHostManager.getInstance().loadFollowedHosts(new HostListCallback<ArrayList<Host>>()
        {
            @Override
            public void onFailure(int rescode)
            {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(long reqCount, final int rescode, final ArrayList<Host> results)
            {
                // Clears the shared stale flag and broadcasts the refresh action before the new
                // headers are shown.
                RefreshState.followListStale = false;
                ActionBroadcaster.send("action_refresh_video_live_follow_list");
                showHosts(results);

                if (refreshLayout != null)
                {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }

    // 请求视频列表
    private void loadVideos() {
        Logger.debug("alexr", "----no = " + pageNo + "  -----size = " + pageSize);
        SquareInfoApi.getInstance().loadSquare(pageNo, pageSize, new SquareInfoApi.SquareCallback() {
            @Override
            public void onSuccess(SvSquareInfo squareInfo) {
                RefreshState.videoListStale = false;
                ActionBroadcaster.send("action_refresh_video_live_follow_list");
                checkChatRooms(squareInfo.videoInfos);

                // An empty page rolls pageNo back. If page 3 returns nothing, the next scroll asks
                // for page 3 again rather than page 4.
                if (squareInfo.videoInfos.size() == 0) {
                    pageNo--;
                }

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (loadingMoreView != null) {
                    loadingMoreView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                // Passing null skips the chat-room request. If the chain reaches addVideos on a
                // fresh load, the content is cleared down to the type 3 and type 7 beans.
                checkChatRooms(null);

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (loadingMoreView != null) {
                    loadingMoreView.setVisibility(View.GONE);
                }
                // Rolls back the page number so the next attempt requests the same page again.
                pageNo--;
            }
        });
    }

    /**
     * Rebuilds headerBeans from scratch: a type 1 bean followed by one type 2 bean per host, or a
     * single type 6 bean when the list is null or empty. Three hosts give four header beans.
     */
    private void showHosts(ArrayList<Host> hosts) {
        LiveRelatedBean headerBean;
        headerBeans.clear();
        if (hosts != null && hosts.size() > 0) {
            headerBean = new LiveRelatedBean(1);
            headerBeans.add(headerBean);
            for (Host bean : hosts) {
                headerBean = new LiveRelatedBean(2, bean);
                headerBeans.add(headerBean);
            }
        } else {
            headerBean = new LiveRelatedBean(6);
            headerBeans.add(headerBean);
        }
        refreshDisplayList();
    }

    /**
     * Runs only when tag2 is set. Both its success and failure paths call addVideos.
     */
    private void loadOnlineStatus(final List<SvVideoInfo> infos) {
        if (null != tag2) {
            HostService.getInstance().loadOnlineHosts(tag2.id, false, new HostListCallback<List<Host>>() {
                @Override
                public void onFailure(int rescode) {
                    // On failure an empty host list is passed, so addVideos marks no video as live
                    // but still fills the content.
                    addVideos(infos, new ArrayList<Host>());
                }

                @Override
                public void onSuccess(long reqCount, int rescode, List<Host> results) {
                    // Caches the results in hosts, which updateVideoStatus later rewrites too.
                    hosts.clear();
                    hosts.addAll(results);
                    addVideos(infos, hosts);
                }
            });
        }
    }

    /**
     * The order is fixed: all header beans, then all content beans. The adapter call is skipped
     * until initViews has created the adapter.
     */
    private void refreshDisplayList()
    {
        displayList.clear();
        displayList.addAll(headerBeans);
        displayList.addAll(contentBeans);

        if (null != adapter)
        {
            adapter.setData(displayList, videoInfos);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Re-fetches online hosts and sets inLiveOrChat to 1 on matching content videos. Flags already
     * set are never cleared here, and a failed request changes nothing.
     */
    public void updateVideoStatus() {
        if (null != tag2) {
            HostService.getInstance().loadOnlineHosts(tag2.id, false, new HostListCallback<List<Host>>() {
                @Override
                public void onFailure(int rescode) {
                }

                @Override
                public void onSuccess(long reqCount, int rescode, List<Host> results) {
                    // Holds the class lock while hosts and the content flags are rewritten.
                    synchronized (LiveRelatedFrg.class) {
                        hosts.clear();
                        hosts.addAll(results);
                        try {
                            for (Host host : hosts) {
                                for (LiveRelatedBean contentBean : contentBeans) {
                                    SvVideoInfo info = contentBean.getVideoInfo();
                                    if (null != info && host.getUserId() == info.userId) {
                                        contentBean.getVideoInfo().inLiveOrChat = 1;
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // An exception returns early and leaves the display unrefreshed.
                            return;
                        }
                        refreshDisplayList();
                    }
                }
            });
        }
    }

    /**
     * Sets inLiveOrChat to 2 on videos whose userId matches an effective chat room. On success,
     * error or empty input it then continues to loadOnlineStatus.
     */
    private void checkChatRooms(final List<SvVideoInfo> infos) {
        if (null!=infos && infos.size()>0) {
            List<Integer> ids = new ArrayList<>();
            for (SvVideoInfo info : infos) {
                Integer id = info.userId;
                ids.add(id);
            }
            String url = ApiUrls.build("/service/chat/room/v3/check/effective", new Object[0]);
            // roomIds is sent in the List's toString form: for example, ids 12 and 34 become "[12,
            // 34]".
            new HttpRequest().addParam("roomIds", ids.toString()).setUrl(url).enqueue(new BeanCallback<InChatRoom>(InChatRoom.class) {
                @Override
                protected void onResult(InChatRoom result) {
                    if (result != null && result.code == 0 && result.ids != null && result.ids.size() > 0) {
                        for (SvVideoInfo info : infos) {
                            for (InChatRoom.ShortChatRoom room : result.ids) {
                                // A room matches when its roomId equals the video's userId.
                                if (info.userId == room.roomId) {
                                    info.inLiveOrChat = 2;
                                }
                            }
                        }
                    }
                    // Runs after the chat flags are set, so a later online-host match overwrites 2
                    // with 1.
                    loadOnlineStatus(infos);
                }

                @Override
                protected void onError() {
                    loadOnlineStatus(infos);
                }
            });
        } else {
            loadOnlineStatus(infos);
        }
    }

    // 请求视频后，合并直播状态，再填入数据源
    private void addVideos(List<SvVideoInfo> infos, List<Host> hosts)
    {
        // A fresh page, as opposed to load-more, empties both lists and starts the content with a
        // type 3 bean.
        if (!loadingMore)
        {
            videoInfos.clear();
            contentBeans.clear();
            LiveRelatedBean bean = new LiveRelatedBean(3);
            contentBeans.add(bean);
        }

        if (null != infos && null!=hosts)
        {
            for (SvVideoInfo info : infos)
            {
                for (Host host : hosts)
                {
                    // Only an exact userId match sets the flag. A video that matches no host keeps
                    // its previous value, including 2 from checkChatRooms.
                    if (info != null && host.getUserId() == info.userId)
                    {
                        info.inLiveOrChat = 1; // 在直播
                    }
                }
                videoInfos.add(info);
                LiveRelatedBean bean1 = new LiveRelatedBean(4, info);
                contentBeans.add(bean1);
            }
        }

        // On a fresh page a type 7 bean goes at index 6 when content holds more than six beans,
        // otherwise at the end. With 10 videos the content has 11 beans, so it lands after the
        // fifth video. Load-more pages add none.
        LiveRelatedBean bean2 = new LiveRelatedBean(7);
        if (!loadingMore)
        {
            if (contentBeans.size() > 6)
            {
                contentBeans.add(6, bean2);
            }
            else
            {
                contentBeans.add(bean2);
            }

        }
        // Cleared here so the next scroll to the bottom can request another page.
        loadingMore = false;
        refreshDisplayList();
    }

    /**
     * Forwards a selected position to the listener when one is set.
     */
    public void notifyPosition(int position)
    {
        if (null != listener)
        {
            listener.onPositionSelected(position);
        }

    }

    /**
     * Programmatic refresh: shows the spinner, then resets paging and reloads both lists exactly
     * as a pull does.
     */
    @Override
    public void refresh()
    {
        if (null != refreshLayout)
        {
            refreshLayout.setRefreshing(true);
        }
        pageNo = 1;
        loadingMore = false;
        loadFollowHosts();
        loadVideos();
    }
}
