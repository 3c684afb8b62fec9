/*
 * Shows short videos in a two-column grid with pull-to-refresh, and loads more when the list is
 * scrolled to its end. Each load goes through loadVideos: on a non-empty successful response it
 * replaces or extends videoList. It then sends every author's user id to the chat-room check
 * endpoint, marks the matching videos and passes the list to the adapter. The level-one tag read
 * from the arguments is used only by loadHostList, which fills the same adapter with hosts
 * instead.
 */
package com.sysadex.sevennujoom.shortvideo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapters.HostListAdapter;
import com.sysadex.sevennujoom.android.bean.Level1Tag;
import com.sysadex.sevennujoom.android.fragments.HomeFragment;
import com.sysadex.sevennujoom.android.fragments.MyGridLayoutManager;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.servicies.HostService;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;
import com.sysadex.sevennujoom.shortvideo.api.SquareInfoApi;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.InChatRoom;
import com.sysadex.sevennujoom.shortvideo.bean.SvSquareInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoTagFragment extends HomeFragment {

    public static final String LEVEL1_TAG_KEY = "level1Tag";

    private LayoutInflater inflater;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HostListAdapter adapter;
    private Level1Tag tag3;
    /**
     * The list accumulated across loads; it is cleared on refresh and extended on load-more, and
     * the adapter receives it after each successful load.
     */
    private List<SvVideoInfo> videoList = new ArrayList<>();
    private View loadingView;

    /**
     * Putting the tag in the arguments bundle lets Android restore it when the fragment is
     * recreated. readTag expects these arguments, so instances should come from here.
     */
    public static VideoTagFragment newInstance(Level1Tag tag) {
        VideoTagFragment fragment = new VideoTagFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(LEVEL1_TAG_KEY, tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept so that initViews can inflate the loading footer later.
        this.inflater = inflater;
        return inflater.inflate(R.layout.frg_video_tag, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: initViews must run before loadVideos, because the load callbacks
        // touch loadingView, adapter and recyclerView.
        readTag(getArguments());
        initViews(view);
        // The first load replaces the list without showing the refresh spinner.
        loadVideos(false, true);
    }

    private void readTag(Bundle arguments) {
        tag3 = (Level1Tag) arguments.getSerializable(LEVEL1_TAG_KEY);
    }

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sl_refresh);
        refreshLayout.setColorSchemeResources(R.color.nav_select_text);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos(true, true);
            }
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_video);
        adapter = new HostListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // With two spans, normal items take one span each, so two appear per row.
        final MyGridLayoutManager layoutManager = new MyGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        loadingView = inflater.inflate(R.layout.sv_loading_more, null, false);
        loadingView.setVisibility(View.GONE);
        adapter.addFooterView(loadingView);
        recyclerView.addItemDecoration(new HostListAdapter.SpacingItemDecoration());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null) {
                    // 加载更多的条目占满整行
                    return adapter.getItemViewType(position) == 2 ? layoutManager.getSpanCount() : 1;
                }
                // Returns 0 only when no adapter exists yet.
                return 0;
            }
        });

        // 滑动到底部加载更多功能
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll callback at the end shows the footer and appends a page, leaving
                // existing items in place.
                if (isScrolledToEnd(recyclerView)) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadVideos(false, false);
                }
            }
        });
    }

    /**
     * refreshing decides whether the spinner is stopped when the request ends. replace decides
     * whether the list is cleared on success or the footer is hidden instead.
     */
    public void loadVideos(final boolean refreshing, final boolean replace) {
        SquareInfoApi.getInstance().loadSquareVideos(new SquareInfoApi.SquareCallback() {
            @Override
            public void onSuccess(SvSquareInfo squareInfo) {
                if (refreshing && refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Any other response (non-zero code, or a null or empty list) leaves the list and
                // adapter unchanged, although the spinner has already been stopped.
                if (squareInfo.code == 0 && squareInfo.videoInfos != null && squareInfo.videoInfos.size() > 0) {
                    if (replace) {
                        videoList.clear();
                    } else {
                        loadingView.setVisibility(View.GONE);
                    }
                    boolean add = false;
                    for (SvVideoInfo info : squareInfo.videoInfos) {
                        // Duplicates are judged by List.contains, which relies on
                        // SvVideoInfo.equals.
                        if (!videoList.contains(info)) {
                            videoList.add(info);
                            add = true;
                        }
                    }

                    if (!add) {
                        // When nothing new arrived, this scrolls the content up by the footer's
                        // height, so the list is no longer exactly at its end.
                        recyclerView.scrollBy(0, -loadingView.getHeight());
                    }

                    // 查询视频作者是否在聊天室中
                    List<Integer> roomIds = new ArrayList<>();
                    // Ids are collected from the whole list, including earlier pages, and
                    // duplicates are kept.
                    for (SvVideoInfo info : videoList) {
                        roomIds.add(info.userId);
                    }
                    String url1 = ApiUrls.buildUrl("/service/chat/room/v3/check/effective");
                    // ArrayList.toString sends the ids in bracket form; for example, user ids 7
                    // and 9 are sent as "[7, 9]".
                    new HttpRequest().addParam("roomIds", roomIds.toString()).setUrl(url1).request(new BeanCallback<InChatRoom>(InChatRoom.class) {
                        @Override
                        protected void onFailure() {
                            // On failure, the list still reaches the adapter, just without any
                            // chat-room marks.
                            if (adapter != null) {
                                adapter.setVideoList(videoList, HostListAdapter.ListType.VIDEO);
                            }
                        }

                        @Override
                        protected void onSuccess(InChatRoom res) {
                            // Each video whose userId equals a returned roomId gets inLiveOrChat
                            // set to 2; the check compares every video with every returned id.
                            if (res != null && res.code == 0 && res.ids != null && res.ids.size() > 0) {
                                for (SvVideoInfo info : videoList) {
                                    for (InChatRoom.ShortChatRoom shortChatRoom : res.ids) {
                                        if (info.userId == shortChatRoom.roomId) {
                                            info.inLiveOrChat = 2;
                                        }
                                    }
                                }
                            }
                            // The adapter receives the list once the chat-room request
                            // completes, whether it succeeds or fails.
                            if (adapter != null) {
                                adapter.setVideoList(videoList, HostListAdapter.ListType.VIDEO);
                            }
                        }
                    });

                }
            }

            @Override
            public void onFailure() {
                // A failed request stops the spinner for a refresh, and for a load-more it hides
                // the footer that the scroll listener showed.
                if (refreshing) {
                    refreshLayout.setRefreshing(false);
                }
                if (!replace) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadHostList() {
        // Does nothing when no tag was passed in; otherwise it loads hosts for the tag's id and
        // replaces the adapter's contents with them, and a failure is ignored.
        if (tag3 != null) {
            HostService.getInstance().loadHostList(tag3.id, false, new HostListCallback<List<Host>>() {
                @Override
                public void onFailure(int pageTotal) {
                }

                @Override
                public void onSuccess(long total, int currPage, List<Host> list) {
                    if (adapter != null) {
                        adapter.setHostList(list);
                    }
                }
            });
        }
    }

    public boolean isScrolledToEnd(RecyclerView recyclerView) {
        // The list is at its end when the visible extent plus the scroll offset reaches the total
        // range; for example, range 2000, extent 800 and offset 1200 gives true. Content shorter
        // than the view also counts as the end.
        if (recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        // The spinner is shown here because a programmatic refresh does not trigger it by itself;
        // the reload then clears the list.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadVideos(true, true);
    }


}
