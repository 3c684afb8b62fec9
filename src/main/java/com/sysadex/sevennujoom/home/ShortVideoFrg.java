/*
 * Builds the short-video home screen: a two-tab pager with a recommended video list and a
 * discovery page, under a title bar with profile and camera buttons. Tab order follows layout
 * direction. In RTL both the titles and the pages are reversed and recommendTabIndex becomes 1, so
 * the two lists must stay in the same order. Playback in the video list is paused or resumed on
 * tab selection, on pause and resume, on hidden-state changes and on destroy. A broadcast receiver
 * registered on attach reloads the discovery page after a video is deleted.
 */
package com.sysadex.sevennujoom.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.stats.CameraLauncher;
import com.sysadex.sevennujoom.android.stats.StatsHelper;
import com.sysadex.sevennujoom.android.stats.VideoTrack;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.BaseEventFragment;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.shortvideo.adapter.TabPagerAdapter;
import com.sysadex.sevennujoom.shortvideo.base.ShortVideoPage;
import com.sysadex.sevennujoom.shortvideo.fragment.VideoListFrag;
import com.sysadex.sevennujoom.shortvideo.util.ui.TitleBarHelper;
import com.sysadex.sevennujoom.shortvideo.view.SvHomeViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoFrg extends BaseEventFragment implements TopBarListener {

    private TabPagerAdapter pagerAdapter;
    private SvHomeViewPager viewPager;

    private TabLayout tabLayout;

    View msgDot;
    RelativeLayout cameraButton;
    private ImageView personalButton;

    private VideoListFrag videoListFrag;
    private DiscoverPresenter followFrag;
    private RelativeLayout titleLayout, secondaryTitleLayout;

    /**
     * Cached in onCreateView and used for navigation, recording, colors and unregistering the
     * receiver.
     */
    private MainActivity2 mainActivity;

    private List<String> titles = new ArrayList<>();

    private PageScrollListener scrollListener;

    int recommendTabIndex = 0; // tab中“推荐”页签的序号，默认是0

    /**
     * Static, so the selected tab carries over to new instances and setupViewPager restores it. In
     * RTL, initViews overwrites it with 1.
     */
    public static int currentPage = 0;

    /**
     * Filled in the same order as titles, since both are given to TabPagerAdapter together.
     */
    List<ShortVideoPage> pages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host activity to be a MainActivity2.
        mainActivity = (MainActivity2) getActivity();
        View view = inflater.inflate(R.layout.sv_activity_st_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != view) {
            initViews(view);
        }
    }

    private void initViews(View view) {
        // Cleared first so that a recreated view does not add the titles twice.
        titles.clear();

        // In RTL discovery comes first, so recommend sits at index 1 and the pager opens on it.
        if (MyApplication.isRtl) {
            titles.add(getString(R.string.sv_main_discovery));
            titles.add(getString(R.string.sv_main_recommend));

            currentPage = 1;
            recommendTabIndex = 1;
        } else {
            titles.add(getString(R.string.sv_main_recommend));
            titles.add(getString(R.string.sv_main_discovery));
        }

        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_sv_main_title);
        TitleBarHelper.adjust(titleLayout);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_sv_main);
        viewPager = (SvHomeViewPager) view.findViewById(R.id.pager_home);

        personalButton = (ImageView) view.findViewById(R.id.iv_sv_persional);
        personalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onClick(this, view);
                // Logged-in users go to their own user page, and everyone else goes to the login
                // page.
                if (MyApplication.isLoggedIn()) {
                    StatsHelper.trackPersonalClick();
                    RechargeNavigator.openUserPage(mainActivity, MyApplication.getUserInfo(1));
                } else {
                    RechargeNavigator.openLoginPage(mainActivity);
                }
            }
        });

        cameraButton = (RelativeLayout) view.findViewById(R.id.iv_sv_camera);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mainActivity.startRecordVideo(false);
                CameraLauncher.trackCameraClick();
            }
        });
        msgDot = view.findViewById(R.id.v_home_msg_dot);
        setupViewPager();
    }

    private void setupViewPager() {
        if (null == pages)
            pages = new ArrayList<>();
        if (null == videoListFrag) {
            // Page fragments are created once and reused if setupViewPager runs again.
            videoListFrag = new VideoListFrag(mainActivity, null, 0, false);
        }
        if (null == followFrag) {
            followFrag = new DiscoverPresenter(mainActivity);
        }
        // The order here must match the titles built in initViews.
        pages.clear();
        if (MyApplication.isRtl) {
            pages.add(followFrag);
            pages.add(videoListFrag);
        } else {
            pages.add(videoListFrag);
            pages.add(followFrag);
        }

        pagerAdapter = new TabPagerAdapter(pages, titles);
        viewPager.setAdapter(pagerAdapter);
        // Restores the last selected tab from the static currentPage.
        viewPager.setCurrentItem(currentPage);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Nothing, including the title background, updates until scrollListener is set.
                if (null != scrollListener) {
                    // Position 1 occurs only while the pager rests on the second page. Any drag
                    // between the two pages reports position 0.
                    if (position != 1) {
                        if (MyApplication.isRtl) {
                            // RTL reports the offset inverted: an offset of 0.25 is passed as
                            // 0.75.
                            scrollListener.onTabScrolled(1 - positionOffset, position);
                            // The title bar is dark off the recommend page and transparent on it.
                            // Recommend is page 1 in RTL and page 0 in LTR.
                            titleLayout.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.sv_black_4D));
                        } else {
                            scrollListener.onTabScrolled(positionOffset, position);
                            titleLayout.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.transparent));
                        }
                    } else {
                        if (MyApplication.isRtl) {
                            titleLayout.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.transparent));
                        } else {
                            titleLayout.setBackgroundColor(ContextCompat.getColor(mainActivity, R.color.sv_black_4D));
                        }
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
                // Stored statically so that a new instance reopens this tab.
                currentPage = position;
                // Only the recommend page plays. Selecting it resumes playback; selecting the
                // other page pauses the list and marks it hidden.
                if (position == recommendTabIndex) {
                    if (null != videoListFrag) {
                        videoListFrag.setHiddenState(false);
                        videoListFrag.resumePlay();
                    }
                    VideoTrack.trackRecommendShow();
                } else {
                    if (null != videoListFrag) {
                        videoListFrag.setHiddenState(true);
                        videoListFrag.pausePlay();
                    }
                    VideoTrack.trackRecommendHide();
                }
                if (null != scrollListener) {
                    // RTL reports 1 - position, so the listener gets 0 for recommend and 1 for
                    // discovery in both directions.
                    if (MyApplication.isRtl) {
                        scrollListener.onTabChanged(1 - position);
                    } else {
                        scrollListener.onTabChanged(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while hidden. Otherwise playback pauses only when the recommend tab is showing.
        if (!isHidden()) {
            Logger.debug("alexr", "----------------------onPause-----------------------");

            if (null != videoListFrag && viewPager.getCurrentItem() == recommendTabIndex) {
                videoListFrag.pausePlay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            Logger.debug("alexr", "----------------------onResume-----------------------");

            if (null != videoListFrag && viewPager.getCurrentItem() == recommendTabIndex) {
                // Passes the current hidden state, which is false at this point, before resuming.
                videoListFrag.setHiddenState(isHidden());
                videoListFrag.resumePlay();
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the list whatever tab is selected. Showing again reuses onResume, which
        // resumes only on the recommend tab.
        if (hidden) {
            if (null != videoListFrag) {
                videoListFrag.setHiddenState(hidden);
                videoListFrag.pausePlay();
            }

        } else {
            onResume();
        }
    }

    /**
     * Only mainVisible is used, to show or hide the message dot; the other two flags are ignored.
     */
    @Override
    public void setTopBarVisible(boolean mainVisible, boolean mv, boolean messageVisible) {
        if (mainVisible) {
            msgDot.setVisibility(View.VISIBLE);
        } else {
            msgDot.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered on the attaching activity and unregistered in onDetach through mainActivity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("sv_delete_video_success");
        activity.registerReceiver(deleteReceiver, filter);
    }

    BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A deleted video triggers a reload of the discovery page.
            if (TextUtils.equals(intent.getAction(), "sv_delete_video_success")) {
                Logger.debug(tag, "-----------onReceive action= sv_delete_video_success");
                if (null != followFrag) {
                    followFrag.reload();
                }
            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mainActivity && null != deleteReceiver) {
            mainActivity.unregisterReceiver(deleteReceiver);
            // Nulled after unregistering so that a repeated onDetach skips the unregister call.
            deleteReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback when the fragment is destroyed, whatever tab is selected.
        if (null != videoListFrag) {
            videoListFrag.pausePlay();
        }
    }

    /**
     * Takes a MainActivity2 as the PageScrollListener for tab scroll and change events.
     */
    public void setScrollListener(MainActivity2 scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Delegates to the video list, and does nothing before setupViewPager has created it.
     */
    public void refreshVideoList() {
        if (null != videoListFrag) {
            videoListFrag.refresh();
        }
    }
}
