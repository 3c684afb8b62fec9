/*
 * Runs the home live tab on a view that already exists. init wires the top bar, builds the three
 * pages in code, hooks them to a ViewPager and TabLayout, and loads all three. The pages and
 * refreshLayouts lists are filled in the order TAB_LIVE, TAB_FOLLOWING, TAB_CHAT_ROOMS, so one tab
 * constant indexes both. A main-thread Handler reposts reloadTask every minute while the tab is
 * visible; stop and destroy cancel it. Chat events toggle the message dot, reload the following
 * page on login or logout, and patch changed rooms.
 */
package com.sysadex.sevennujoom.home.live.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapters.HostListAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.servicies.HostService;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.SignalEvent;
import com.sysadex.sevennujoom.chat.jsonbean.AudioRoom;
import com.sysadex.sevennujoom.chat.room.RoomChangedEvent;
import com.sysadex.sevennujoom.chat.room.event.RoomJoinRequest;
import com.sysadex.sevennujoom.home.RefreshState;
import com.sysadex.sevennujoom.home.audio.room.AudioRoomAdapter;
import com.sysadex.sevennujoom.home.audio.room.AudioRoomApi;
import com.sysadex.sevennujoom.home.live.state.LiveFlags;
import com.sysadex.sevennujoom.home.message.MessageCenterActivity;
import com.sysadex.sevennujoom.home.repository.host.HomeHostManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The live tab of the home: a top bar (search, messages with their dot) and three pages, each
 * pulled down to reload:
 * <ul>
 * <li>0 live: every host live now (HostService, kept current by the home's socket pushes)</li>
 * <li>1 following: the hosts the user follows</li>
 * <li>2 chat rooms: the open chat rooms; one is entered through the screen's RoomPresenter
 * (RoomJoinRequest) and opened by LiveRoomPresenter</li>
 * </ul>
 * While the tab shows, the live list is reloaded every minute. Signals from the home: 3114 the
 * message dot (value 1 shows it), 3115 the user logged in, 3116 the user logged out.
 * <p>
 * Views of frg_home_live: rl_home_search, rl_home_msg (holding v_home_msg_dot), tab_layout
 * (TabLayout), viewpager (ViewPager); the pages are built here.
 */
public class LivePresenter implements ChatEventListener {

    /**
     * Page indexes; they must match the order in which init adds the pages.
     */
    public static final int TAB_LIVE = 0;
    public static final int TAB_FOLLOWING = 1;
    public static final int TAB_CHAT_ROOMS = 2;

    public static final int SIGNAL_MSG_DOT = 3114;
    public static final int SIGNAL_LOGIN = 3115;
    public static final int SIGNAL_LOGOUT = 3116;

    /**
     * 60 × 1000 ms, that is, one minute.
     */
    private static final long RELOAD_INTERVAL = 60 * 1000;

    private final Activity activity;
    private final EventSender eventSender;
    private final View rootView;
    /**
     * Bound to the main looper, so reloadTask runs on the UI thread, where the adapters are
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private final List<SwipeRefreshLayout> refreshLayouts = new ArrayList<>();
    private HostListAdapter liveAdapter;
    private HostListAdapter followAdapter;
    private AudioRoomAdapter roomAdapter;
    private ViewPager viewPager;
    private View msgDot;
    /**
     * Stops init from running twice and turns reloadList, setVisible and login events into no-ops
     * before init has run.
     */
    private boolean initialized;
    private boolean visible;
    /**
     * Set by destroy. Replies that arrive later still stop their spinners but leave the adapters
     * untouched.
     */
    private boolean destroyed;

    private final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while the tab shows and the presenter is alive. Once either
            // turns false the chain ends, and only a later setVisible(true) starts it again.
            if (visible && !destroyed) {
                loadLive(true);
                handler.postDelayed(this, RELOAD_INTERVAL);
            }
        }
    };

    public LivePresenter(Activity activity, EventSender eventSender, View rootView) {
        this.activity = activity;
        this.eventSender = eventSender;
        this.rootView = rootView;
    }

    /**
     * Builds the page once and loads its lists.
     */
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        rootView.findViewById(R.id.rl_home_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeNavigator.openSearch(activity);
            }
        });
        rootView.findViewById(R.id.rl_home_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login instead of the message center.
                if (MyApplication.isLogin()) {
                    MessageCenterActivity.startWithDefaults(activity);
                } else {
                    RechargeNavigator.openLogin(activity);
                }
            }
        });
        msgDot = rootView.findViewById(R.id.v_home_msg_dot);
        // Stays hidden until a SIGNAL_MSG_DOT event with value 1 arrives.
        msgDot.setVisibility(View.GONE);

        liveAdapter = new HostListAdapter(activity);
        pages.add(hostPage(liveAdapter, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLive(true);
            }
        }));
        followAdapter = new HostListAdapter(activity);
        pages.add(hostPage(followAdapter, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFollowing();
            }
        }));
        // A room tap only sends a join request; no activity is started from here.
        roomAdapter = new AudioRoomAdapter(new AudioRoomAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(AudioRoom room) {
                eventSender.send(new RoomJoinRequest(room.roomId));
            }
        });
        RecyclerView roomList = new RecyclerView(activity);
        roomList.setLayoutManager(new LinearLayoutManager(activity));
        roomList.setAdapter(roomAdapter);
        pages.add(page(roomList, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRooms();
            }
        }));

        // Titles in the same order as the pages; getPageTitle reads them for the TabLayout labels.
        final String[] titles = {activity.getString(R.string.isliving), activity.getString(R.string.following),
                activity.getString(R.string.chat_room_level1tag)};
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Pages are built once and kept in the list, and the pager only attaches and detaches
            // them, so their adapters and rows survive leaving the screen.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Selecting a page reloads it; the live page then uses the hosts the home keeps rather
        // than calling the server.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                loadPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ((TabLayout) rootView.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        // The first live load uses the kept hosts; the minute reload and pull-to-refresh ask the
        // server instead.
        loadLive(false);
        loadFollowing();
        loadRooms();
    }

    private View hostPage(HostListAdapter adapter, SwipeRefreshLayout.OnRefreshListener listener) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.addItemDecoration(new HostListAdapter.SpaceItemDecoration());
        list.setAdapter(adapter);
        return page(list, listener);
    }

    private View page(RecyclerView list, SwipeRefreshLayout.OnRefreshListener listener) {
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(activity);
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(listener);
        // Added in call order; this is what lets stopRefreshing(TAB_...) reach the right page.
        refreshLayouts.add(refreshLayout);
        return refreshLayout;
    }

    private void loadPage(int position) {
        switch (position) {
            case TAB_LIVE:
                loadLive(false);
                break;
            case TAB_FOLLOWING:
                loadFollowing();
                break;
            case TAB_CHAT_ROOMS:
                loadRooms();
                break;
            default:
                break;
        }
    }

    private void stopRefreshing(int position) {
        // An index with no page is ignored.
        if (position < refreshLayouts.size()) {
            refreshLayouts.get(position).setRefreshing(false);
        }
    }

    /**
     * fromServer: ask the server, else the hosts that the home keeps (updated by its pushes).
     */
    private void loadLive(boolean fromServer) {
        // LiveFlags.busy is true while a live load is out; both callbacks and stop reset it.
        LiveFlags.busy = true;
        HostService.getInstance().loadHosts(HostService.ALL_HOSTS, fromServer, new HostListCallback<List<Host>>() {
            @Override
            public void onSuccess(long count, int status, List<Host> hosts) {
                LiveFlags.busy = false;
                stopRefreshing(TAB_LIVE);
                // The spinner stops even after destroy; only the adapter update is skipped.
                if (!destroyed) {
                    liveAdapter.setHosts(hosts, HostListAdapter.ListType.LIVE, 0);
                }
            }

            @Override
            public void onFailure(int code) {
                LiveFlags.busy = false;
                stopRefreshing(TAB_LIVE);
            }
        });
    }

    private void loadFollowing() {
        // When logged out, the following page is emptied and no request is made.
        if (!MyApplication.isLogin()) {
            followAdapter.setHosts(null, HostListAdapter.ListType.LIVE, 0);
            stopRefreshing(TAB_FOLLOWING);
            return;
        }
        HomeHostManager.getInstance().loadFollowedHosts(new HostListCallback<ArrayList<Host>>() {
            @Override
            public void onSuccess(long count, int status, ArrayList<Host> hosts) {
                stopRefreshing(TAB_FOLLOWING);
                // Clearing the flag keeps setVisible from reloading the following list until
                // something sets the flag again.
                RefreshState.followLiveUpdated = false;
                if (!destroyed) {
                    followAdapter.setHosts(hosts, HostListAdapter.ListType.LIVE, 0);
                }
            }

            @Override
            public void onFailure(int code) {
                stopRefreshing(TAB_FOLLOWING);
            }
        });
    }

    private void loadRooms() {
        // Only page 1 is requested, and roomAdapter gets no last-item listener, so this page shows
        // at most one page of rooms.
        AudioRoomApi.loadRooms(1, new ChatRoomApi.Reply<List<AudioRoom>>() {
            @Override
            public void onReply(int code, List<AudioRoom> rooms) {
                stopRefreshing(TAB_CHAT_ROOMS);
                // A failed reply leaves the old rooms in place.
                if (code == 0 && rooms != null && !destroyed) {
                    roomAdapter.setRooms(rooms);
                }
            }
        });
    }

    /**
     * The tab shows or not: while it shows, the live list is reloaded every minute.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        // Removing first keeps at most one pending reload however often visibility is set; hiding
        // the tab only cancels.
        handler.removeCallbacks(reloadTask);
        if (visible && initialized && !destroyed) {
            // On show, the following hosts are reloaded only when RefreshState.followLiveUpdated
            // is set.
            if (RefreshState.followLiveUpdated) {
                loadFollowing();
            }
            // The first reload comes one minute after the tab shows, not at once.
            handler.postDelayed(reloadTask, RELOAD_INTERVAL);
        }
    }

    /**
     * The hosts live now changed (a host went live or stopped): the live list shows them.
     */
    public void reloadList() {
        if (initialized) {
            loadLive(false);
        }
    }

    /**
     * Shows the page of the index (0 live, 1 following, 2 chat rooms).
     */
    public void setTab(int tab) {
        // Calls before init and indexes outside 0 to 2 are ignored.
        if (viewPager != null && tab >= 0 && tab < pages.size()) {
            viewPager.setCurrentItem(tab);
        }
    }

    /**
     * Stops the reloading of the live list until the tab shows again.
     */
    public void stop() {
        handler.removeCallbacks(reloadTask);
        LiveFlags.busy = false;
    }

    /**
     * Loads the page shown now from the server (a second tap on the live tab).
     */
    public void refresh() {
        if (viewPager == null) {
            return;
        }
        int position = viewPager.getCurrentItem();
        // Here the live page asks the server, whereas loadPage would use the kept hosts; the other
        // pages load the same way as on selection.
        if (position == TAB_LIVE) {
            loadLive(true);
        } else {
            loadPage(position);
        }
    }

    public void destroy() {
        // With destroyed set, a later setVisible(true) cannot restart the minute reload.
        destroyed = true;
        stop();
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        switch (event.getType()) {
            case SIGNAL_MSG_DOT:
                if (msgDot != null) {
                    // Only value 1 shows the dot; any other value hides it.
                    msgDot.setVisibility(((SignalEvent) event).getValue() == 1 ? View.VISIBLE : View.GONE);
                }
                break;
            case SIGNAL_LOGIN:
            case SIGNAL_LOGOUT:
                // Before init the event is ignored, since init itself loads the following page.
                if (initialized) {
                    loadFollowing();
                }
                break;
            case ChatEvents.ROOM_CHANGED:
                // roomAdapter is null until init runs; updateRoom ignores rooms that are not in
                // the list.
                if (roomAdapter != null) {
                    roomAdapter.updateRoom(((RoomChangedEvent) event).room);
                }
                break;
            default:
                break;
        }
    }
}
