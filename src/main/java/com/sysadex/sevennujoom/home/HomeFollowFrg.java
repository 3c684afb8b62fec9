/*
 * Shows the followed-content screen as a three-page pager of live, chat-room and video follow
 * pages, or a login prompt when no user is logged in. The page list and titles are filled once by
 * initPages (reversed for right-to-left layouts) and served to the pager by an adapter that reuses
 * each page's own view. Pager scroll and selection callbacks decide whether the toolbar mask is
 * transparent over an unloaded video page and report this to an optional PageScrollListener.
 * Fragment lifecycle and hide/show events are forwarded to the video page through
 * updateFollowState, and local broadcasts rebuild or refresh the pages after login.
 */
package com.sysadex.sevennujoom.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.BaseEventFragment;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.stats.FollowStats;
import com.sysadex.sevennujoom.android.stats.StatsHelper;
import com.sysadex.sevennujoom.android.usercenter.message.SystemMessageFragment;
import com.sysadex.sevennujoom.home.follow.ChatRoomFollowPage;
import com.sysadex.sevennujoom.home.follow.FollowPage;
import com.sysadex.sevennujoom.home.follow.FollowPageCallback;
import com.sysadex.sevennujoom.home.follow.LiveFollowPage;
import com.sysadex.sevennujoom.home.follow.VideoFollowPage;
import com.sysadex.sevennujoom.home.follow.VideoPageCallback;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 关注
 */

public class HomeFollowFrg extends BaseEventFragment implements FollowPageCallback, VideoPageCallback, TopBarListener {
    /**
     * Set once by initPages so the titles and pages are added only a single time, even when a
     * login broadcast calls initPages again.
     */
    private boolean    initialized = false;
    /**
     * Static, so every instance shares the value; only onPageSelected writes it.
     */
    public static int        currentPage       = 0;                                // 0 视频 1 其他
    /**
     * Taken from the constructor argument and overwritten by onAttach; used for resources,
     * navigation and the local broadcast manager.
     */
    private Activity activity;

    private RelativeLayout         toolbarLayout;
    private View                   toolbarMask, msgDot;
    private RelativeLayout         searchLayout, msgLayout;
    private ImageView              msgIcon, searchIcon;
    private ViewPager              viewPager;
    private TabLayout              tabLayout;
    private LiveFollowPage           liveFollowPage;
    private ChatRoomFollowPage chatRoomFollowPage;
    private VideoFollowPage         videoFollowPage;
    /**
     * Pages in pager order, parallel to pageTitles; empty until initPages runs, so the adapter
     * reports zero pages before then.
     */
    private List<FollowPage> followPages = new ArrayList<>();
    private List<String>                 pageTitles  = new ArrayList<>();
    private TextView                     nologinTitle;
    private View                         nologinLayout;
    private Button                       loginButton;
    /**
     * Set through dispatchEvent; every notification checks it for null, so the fragment works
     * without one.
     */
    private PageScrollListener listener;

    /**
     * Serves the views owned by the FollowPage objects instead of inflating new ones, so a page
     * keeps its view and state when the pager detaches it.
     */
    private PagerAdapter pagerAdapter   = new PagerAdapter() {
        @Override
        public int getCount() {
            return followPages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(followPages.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = followPages.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pager to rebuild every item on notifyDataSetChanged, which initPages
            // needs after it fills or reverses the lists.
            return POSITION_NONE;
        }

    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // Set by onPageSelected and cleared by the next scroll callback that lands on the video
        // page, so that callback does not undo the tab state onPageSelected just applied.
        boolean pageSelected = false;

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // In right-to-left order the pages are video(0), chat room(1), live(2); position is
            // the page left of the drag, so position 0 with offset 0.4 means 40% of the way from
            // video towards chat room.
            if (MyApplication.isRtl) {
                // Between video and chat room the mask fades in with the offset, from 0 on the
                // video page to 1 on chat room.
                if (position < 1) {
                    applyPageOffset(offset);
                } else if (position != 0) {
                    notifyTabChanged(1);
                    toolbarMask.setAlpha(1f);
                } else {
                    if (!pageSelected) {
                        notifyTabChanged(0);
                        toolbarMask.setAlpha(0f);
                    }

                    pageSelected = false;
                }
            } else {
                // Left-to-right order is live(0), chat room(1), video(2); position 0 is the live
                // page or the drag towards chat room, where the toolbar stays opaque.
                if (position < 1 || position == 2) {
                    if (position != 2) {
                        notifyTabChanged(1);
                        toolbarMask.setAlpha(1f);
                    } else {
                        if (!pageSelected) {
                            notifyTabChanged(0);
                            toolbarMask.setAlpha(0f);
                        }

                        pageSelected = false;

                    }
                } else {
                    // Position 1 is the drag from chat room to video, so applyScrollAlpha fades
                    // the mask out as the offset grows, from 1 at chat room towards 0 at video.
                    applyScrollAlpha(offset);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Despite the name, this only reports the selected tab to FollowStats.
            setStatusBarStyle(position);
            pageSelected = true;
            if (MyApplication.isRtl) {
                if (position == 0) {
                    // Resumes the video page only when it has not yet loaded; leaving the video
                    // page always pauses it below.
                    if (!videoFollowPage.isLoaded()) {
                        updateFollowState(true, false, false, false);
                        videoFollowPage.setActive(true);
                    }
                    currentPage = 0;
                } else {
                    updateFollowState(false, true, false, false);
                    updateTopBarTheme(false);
                    currentPage = 1;
                }
                // Converts the pager position to the 0 = video, 1 = other scheme updateTabState
                // expects, since the video index depends on layout direction.
                updateTabState(position == 0 ? 0 : 1);
            } else {
                if (position == 2) {
                    currentPage = 0;
                    if (!videoFollowPage.isLoaded()) {
                        updateFollowState(true, false, false, false);
                        videoFollowPage.setActive(true);
                    }
                } else {
                    currentPage = 1;
                    updateFollowState(false, true, false, false);
                    updateTopBarTheme(false);
                }
                updateTabState(position == 2 ? 0 : 1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // empty
        }

    };

    /**
     * Fragments are re-created by the framework through this no-argument constructor, in which
     * case activity is set later by onAttach.
     */
    public HomeFollowFrg() {
        // Required empty public constructor
    }

    @SuppressLint ("ValidFragment")
    public HomeFollowFrg(Activity activity) {
        this.activity = activity;
    }

    /**
     * Handles both local broadcasts registered in registerLoginReceiver: after login it builds
     * pages if needed, jumps to the live page and refreshes every page; the refresh action reloads
     * only the video page.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("login_success".equals(intent.getAction())) {
                initPages();
                if (viewPager != null) {
                    if (pageTitles != null && pageTitles.size() > 0) {
                        if (MyApplication.isRtl) {
                            // The live page is last in right-to-left order and first otherwise.
                            viewPager.setCurrentItem(pageTitles.size() - 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }

                    if (videoFollowPage != null) {
                        updateVideoVisibility();
                    }

                    for (FollowPage item : followPages) {
                        item.refresh();
                    }
                }
            } else if ("action_refresh_video_follow".equals(intent.getAction())) {
                if (videoFollowPage != null) {
                    updateVideoVisibility();
                    videoFollowPage.refresh();
                }
            }
        }
    };

    /**
     * Maps a pager position to the tab it shows: position 1 is always chat room, while 0 and 2
     * swap between live and video with the layout direction.
     */
    private void setStatusBarStyle(int pos) {
        switch (pos) {
            case 0:
                if (MyApplication.isRtl) {
                    FollowStats.onVideoTabSelected();
                } else {
                    FollowStats.onLiveTabSelected();
                }
                break;

            case 1:
                FollowStats.onChatRoomTabSelected();
                break;
            case 2:
                if (MyApplication.isRtl) {
                    FollowStats.onLiveTabSelected();
                } else {
                    FollowStats.onVideoTabSelected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Light means white text and light icons for drawing over the video page with a transparent
     * toolbar; both themes keep the same selected-tab colour.
     */
    private void updateTopBarTheme(boolean isLight) {
        if (isLight) {
            searchIcon.setImageResource(R.drawable.sv_ic_mian_secrch);
            msgIcon.setImageResource(R.drawable.sv_ic_persion);
            tabLayout.setTabTextColors(Color.parseColor("#FFFFFF"), Color.parseColor("#0BC2C6"));
        } else {
            searchIcon.setImageResource(R.drawable.ic_home_search);
            msgIcon.setImageResource(R.drawable.ic_personal_center);
            tabLayout.setTabTextColors(Color.parseColor("#424242"), Color.parseColor("#0BC2C6"));
        }
    }

    /**
     * currPosition uses 0 for the video tab and any other value for the rest; the toolbar goes
     * transparent and light only when the video tab is actually selected and its page has not
     * loaded, otherwise it is opaque and dark. Does nothing before the video page exists.
     */
    private void updateTabState(int currPosition) {
        if (videoFollowPage != null) {
            if (currPosition != 0) {
                notifyTabChanged(1);
                toolbarMask.setAlpha(1f);
                updateTopBarTheme(false);
            } else {
                if (videoFollowPage.isLoaded()) {
                    notifyTabChanged(1);
                    toolbarMask.setAlpha(1f);
                    updateTopBarTheme(false);
                } else {
                    boolean isVideoTab = isVideoTabSelected();
                    notifyTabChanged(isVideoTab ? 0 : 1);
                    toolbarMask.setAlpha(isVideoTab ? 0f : 1f);
                    updateTopBarTheme(isVideoTab);
                }
            }
        }
    }

    /**
     * Left-to-right fade: offset 0.25 from chat room towards video gives mask alpha 0.75 and
     * listener offset 0.75 for tab 0, unless the video page has loaded, which keeps the toolbar
     * fully opaque.
     */
    private void applyScrollAlpha(float offset) {
        if (videoFollowPage != null) {
            if (videoFollowPage.isLoaded()) {
                notifyScrollOffset(1f, 1);
                toolbarMask.setAlpha(1f);
            } else {
                notifyScrollOffset(1f - offset, 0);
                toolbarMask.setAlpha(1f - offset);
            }
        }
    }

    /**
     * Right-to-left mirror of applyScrollAlpha: video sits on the left, so the alpha equals the
     * offset instead of 1 minus it.
     */
    private void applyPageOffset(float offset) {
        if (videoFollowPage != null) {
            if (videoFollowPage.isLoaded()) {
                notifyScrollOffset(1f, 1);
                toolbarMask.setAlpha(1f);
            } else {
                notifyScrollOffset(offset, 0);
                toolbarMask.setAlpha(offset);
            }
        }
    }

    private void notifyTabChanged(int targetTab) {
        if (listener != null) {
            listener.onTabChanged(targetTab);
        }
    }

    private void notifyScrollOffset(float offset, int targetTab) {
        if (listener != null) {
            listener.onScrollOffset(offset, targetTab);
        }
    }

    /**
     * Must run after bindPagerViews, which creates the three pages and the pager; before that the
     * lists would receive null pages. The titles and pages are added in the same order so index i
     * of each list refers to the same tab.
     */
    void initPages() {
        if (!initialized) {
            pageTitles.add(activity.getResources().getString(R.string.attention_live));
            pageTitles.add(activity.getResources().getString(R.string.chat_room_level1tag));
            pageTitles.add(activity.getResources().getString(R.string.attention_video));
            followPages.add(liveFollowPage);
            followPages.add(chatRoomFollowPage);
            followPages.add(videoFollowPage);
            if (MyApplication.isRtl) {
                Collections.reverse(pageTitles);
                Collections.reverse(followPages);
                // After reversing, the last item is the live page, which keeps live as the first
                // page the user sees.
                viewPager.setCurrentItem(pageTitles.size() - 1);
            }
            pagerAdapter.notifyDataSetChanged();
            initialized = !initialized;
        }
    }

    public void refreshLiveTab() {
        if (liveFollowPage != null) {
            liveFollowPage.refreshLive();
        }
    }

    /**
     * Switches between the login prompt and the tabs, then, only when the fragment is visible,
     * restores the message dot, the video page lifecycle and the listener's tab state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.isLoggedIn()) {
            setNologinVisibility(View.GONE);
            setTabsVisibility(View.VISIBLE);
        } else {
            setNologinVisibility(View.VISIBLE);
            setTabsVisibility(View.GONE);
        }

        if (!isHidden()) {
            if (MyApplication.isLoggedIn()) {
                // The dot shows when the combined count of unread system messages and new fans is
                // non-zero.
                if (SystemMessageFragment.unReadNewSysMsgCount + SystemMessageFragment.unreadNewAddFansCount != 0) {
                    setMsgDotVisible(true, false, false);
                } else {
                    setMsgDotVisible(false, false, false);
                }

                if (isVideoTabSelected()) {
                    boolean isLoaded = videoFollowPage.isLoaded();
                    if (isLoaded) {
                        // A loaded video page uses the opaque toolbar, so it is handled as a
                        // non-video tab.
                        updateTabState(1);
                    } else {
                        updateFollowState(true, false, false, false);
                    }
                    if (listener != null) {
                        // Offset 1 with a loaded video page and 0 without it, always targeting tab
                        // 0, matching the mask alpha chosen above.
                        listener.onScrollOffset(isLoaded ? 1f : 0f, 0);
                    }

                } else {
                    updateTabState(1);
                    if (listener != null) {
                        listener.onTabChanged(1);
                    }
                }
            } else if (listener != null) {
                listener.onTabChanged(1);
            }
        }
    }

    /**
     * Checks the page at the pager's current index by type, so it stays correct in both layout
     * directions; returns false while followPages is still empty.
     */
    public boolean isVideoTabSelected() {
        int currPosition = viewPager.getCurrentItem();
        if (currPosition < followPages.size()) {
            FollowPage item = followPages.get(currPosition);
            return (videoFollowPage != null && item instanceof VideoFollowPage);
        }
        return false;
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("action_refresh_video_follow");
        LocalBroadcastManager.getInstance(activity).registerReceiver(loginReceiver, filter);
    }

    private void setTabsVisibility(int visibility) {
        tabLayout.setVisibility(visibility);
        viewPager.setVisibility(visibility);
    }

    private void setNologinVisibility(int visibility) {
        nologinTitle.setVisibility(visibility);
        nologinLayout.setVisibility(visibility);
    }

    /**
     * Handles clicks on search, the message/personal-center icon and the login button; the message
     * icon opens the user center only for a logged-in user with a non-null current user and falls
     * back to the login screen when logged out.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_home_search:
                RechargeNavigator.openSearch(activity);
                StatsHelper.onSearchClick();
                break;
            case R.id.rl_home_msg:
                if (MyApplication.isLoggedIn()) {
                    User user = MyApplication.getCurrentUser();
                    if (user != null) {
                        StatsHelper.onMessageClick();
                        RechargeNavigator.openUserCenter(activity, user.getUserId());
                    }
                } else {
                    RechargeNavigator.openLogin(activity);
                }
                break;
            case R.id.btn_user_to_login:
                FollowStats.onLoginClick();
                RechargeNavigator.openLogin(activity);
                break;
            default:
                break;
        }
    }

    public void dispatchEvent(PageScrollListener iPageScrollable) {
        this.listener = iPageScrollable;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_attention, container, false);
    }

    /**
     * Views must be bound before initPages, which uses the pager, and the receiver is registered
     * last so a broadcast cannot arrive before the pages exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            bindToolbarViews(view);
            bindNologinViews(view);
            bindPagerViews(view);
            initPages();
            registerLoginReceiver();
        }
    }

    private void bindToolbarViews(View view) {
        toolbarLayout = (RelativeLayout) view.findViewById(R.id.layout_frg_attention_toolbar);
        toolbarMask = view.findViewById(R.id.vv_frg_attention_toolbar);
        msgDot = view.findViewById(R.id.v_home_msg_dot);
        searchLayout = (RelativeLayout) view.findViewById(R.id.rl_home_search);
        msgLayout = (RelativeLayout) view.findViewById(R.id.rl_home_msg);
        msgIcon = (ImageView) view.findViewById(R.id.iv_home_msg);
        searchIcon = (ImageView) view.findViewById(R.id.iv_home_search);

        // Push the toolbar below the status bar on KitKat and later
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbarLayout
                    .getLayoutParams();
            lp.topMargin = DensityUtils.Companion.getStatusBarHeight();
            toolbarLayout.setLayoutParams(lp);
        }

        msgLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * The adapter is attached while followPages is still empty; initPages later fills it and calls
     * notifyDataSetChanged.
     */
    private void bindPagerViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_frg_attention);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout_home);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);

        liveFollowPage = new LiveFollowPage(activity);
        liveFollowPage.setCallback(this);
        chatRoomFollowPage = new ChatRoomFollowPage(activity);
        chatRoomFollowPage.setCallback(this);
        videoFollowPage = new VideoFollowPage(activity);
        // The two casts pick separate setCallback overloads so the video page gets the fragment as
        // both a FollowPageCallback and a VideoPageCallback.
        videoFollowPage.setCallback((FollowPageCallback) this);
        videoFollowPage.setCallback((VideoPageCallback) this);
    }

    private void bindNologinViews(View view) {
        nologinTitle = (TextView) view.findViewById(R.id.tabLayout_nologin_title);
        nologinLayout = view.findViewById(R.id.layout_attention_nologin);
        loginButton = (Button) view.findViewById(R.id.btn_user_to_login);
        loginButton.setOnClickListener(this);
    }

    /**
     * Hiding or showing the fragment does not run its lifecycle methods, so onResume and onPause
     * are called by hand; on hide the video page also receives onPageDestroy.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResume();
        } else {
            onPause();
            updateFollowState(false, false, false, true);
        }
    }

    /**
     * Unregisters the receiver and pager listener added in onViewCreated and tears down the video
     * page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginReceiver);
        }
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        updateFollowState(false, false, false, true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // When the fragment is hidden, onHiddenChanged already handled the video page, so it is
        // paused only while visible.
        if (!isHidden()) {
            updateFollowState(false, true, false, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isHidden()) {
            updateFollowState(false, false, true, false);

        }
    }

    /**
     * The flags are independent and are applied in the order resume, pause, stop, destroy;
     * visibility is refreshed first so the video page knows whether it is on screen before each
     * call.
     */
    private void updateFollowState(boolean resume, boolean pause, boolean stop, boolean destroy) {
        if (videoFollowPage != null) {
            updateVideoVisibility();
            if (resume) {
                videoFollowPage.onPageResume();
            }
            if (pause) {
                videoFollowPage.onPagePause();
            }
            if (stop) {
                videoFollowPage.onPageStop();
            }
            if (destroy) {
                videoFollowPage.onPageDestroy();
            }

        }
    }

    /**
     * The video page counts as hidden when the whole fragment is hidden or when another tab is
     * selected; callers make sure videoFollowPage is not null.
     */
    private void updateVideoVisibility() {
        if (isHidden()) {
            videoFollowPage.setHidden(isHidden());
        } else {
            videoFollowPage.setHidden(!isVideoTabSelected());
        }
    }

    @Override
    public void setMsgDotVisible(boolean visible, boolean isPrivate, boolean isStrange) {
        if (visible) {
            msgDot.setVisibility(View.VISIBLE);
        } else {
            msgDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectMainTab(int tab) {
        // Assumes the host activity is a MainActivity2; any other host would fail on the cast.
        if (activity != null) {
            ((MainActivity2) activity).selectTab(tab);
        }
    }

    @Override
    public void setTabsForLogin(boolean login) {
        // Logged in maps to the opaque non-video state, logged out to the video branch of
        // updateTabState.
        updateTabState(login ? 1 : 0);
    }

    public boolean isVideoLoaded() {
        // Reports true when no video page exists, so callers then treat the toolbar as opaque.
        return videoFollowPage == null ? true : videoFollowPage.isLoaded();
    }

}
