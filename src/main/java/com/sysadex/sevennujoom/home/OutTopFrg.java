/*
 * Builds the rank page in code: a TabLayout over a ViewPager of five TabRankFragments, one per
 * board name, each holding a reference back to this fragment. refresh picks the daily or weekly
 * data key from isWeekly. It reuses the boards already in RankDataCache unless forced; otherwise
 * it sends two requests, one for the user boards and one for the union board, which write into the
 * cached map under each board's localized name. A pending count tracks the replies. Each reply
 * counts down, success or failure, and the tabs are redrawn once both are in.
 */
package com.sysadex.sevennujoom.home;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.RankBean;
import com.sysadex.sevennujoom.android.bean.RankDailyMainInfo;
import com.sysadex.sevennujoom.android.bean.RankWeeklyMainInfo;
import com.sysadex.sevennujoom.android.bean.UnionRankInfo;
import com.sysadex.sevennujoom.android.cache.RankDataCache;
import com.sysadex.sevennujoom.android.fragments.HomeFragment;
import com.sysadex.sevennujoom.android.fragments.TabRankFragment;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.optimize.callback.BeanCallback;
import com.sysadex.sevennujoom.optimize.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rank page (built here): a tab per board (crystal, diamond, gold coin, affinity, unions), each
 * a TabRankFragment that switches between the daily and the weekly board. The boards are loaded
 * into RankDataCache under dataKey ("daily" or "weekly") and each board's name, then every tab
 * shows its list:
 * <ul>
 * <li>{@code GET svc:/rank/v3/daily} (RankDailyMainInfo: gti, fanti, rti, td) and
 * {@code GET svc:/rank/v3/weekly} (RankWeeklyMainInfo: gwi, fanwi, rwi, td)</li>
 * <li>{@code GET svc:/union/v3/rank} (UnionRankInfo: day, week)</li>
 * </ul>
 */
public class OutTopFrg extends HomeFragment {

    /** The board tab shown. */
    public static int tabIndex;
    /** The data key of the boards shown: "daily" or "weekly". */
    public static String dataKey = "daily";
    /** The boards are on their way. */
    public static boolean isLoading;

    /**
     * isWeekly is read at each refresh, so it must be set before calling refresh.
     */
    public boolean isWeekly;

    private final List<TabRankFragment> tabs = new ArrayList<>();
    /**
     * This counts the replies of the latest refresh still awaited; it is 2 while both requests
     * run.
     */
    private int pending;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(getActivity());
        root.addView(tabLayout);
        ViewPager viewPager = new ViewPager(getActivity());
        // FragmentPagerAdapter names its fragments after the pager's id, so the pager needs an id
        // before the adapter is set.
        viewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 makes the pager fill what the tab strip leaves.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // This order is the tab order. Each name is also the board's key in the cached map, and
        // put writes under the same keys.
        int[] names = {R.string.crystal, R.string.diamond_rank, R.string.gold_coin_rank, R.string.affinity,
                R.string.discover_guild};
        // The list is cleared so that a recreated view does not add a second set of tabs.
        tabs.clear();
        for (int name : names) {
            TabRankFragment tab = TabRankFragment.newInstance();
            tab.rankKey = getString(name);
            tab.outTopFrg = this;
            tabs.add(tab);
        }
        // The pager's fragments go to the activity's fragment manager.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).rankKey;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // tabIndex follows the shown tab, and the newly selected tab redraws its list.
                tabIndex = position;
                tabs.get(position).refreshRankList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // A fresh view shows kept boards without a request. It loads only when none are kept for
        // the data key.
        refresh(false);
        return root;
    }

    @Override
    public void refresh() {
        // A refresh from the home always loads again.
        refresh(true);
    }

    /**
     * Loads the daily or the weekly boards (isWeekly); force loads them again even when they are
     * kept already.
     */
    public void refresh(boolean force) {
        dataKey = isWeekly ? "weekly" : "daily";
        // The replies write into this same cached map object, so the tabs find the new lists
        // through RankDataCache.
        final Map<String, List<?>> boards = RankDataCache.getInstance().getRankMap(dataKey);
        // For example, reopening the page with daily boards already kept only redraws the tabs.
        if (!force && !boards.isEmpty()) {
            showBoards();
            return;
        }
        isLoading = true;
        // The two awaited replies are the user boards and the union board. The tabs are redrawn at
        // once, with isLoading set, before any reply comes.
        pending = 2;
        showBoards();
        // The choice is captured so the union reply takes day or week as asked, even if isWeekly
        // changes before it arrives.
        final boolean weekly = isWeekly;
        if (weekly) {
            new HttpRequest(RequestFactory.getServiceUrl("/rank/v3/weekly"))
                    .enqueue(new BeanCallback<RankWeeklyMainInfo>(RankWeeklyMainInfo.class) {
                        @Override
                        protected void onSuccess(RankWeeklyMainInfo info) {
                            // A reply without dataInfo leaves the user boards as they were but
                            // still counts down.
                            if (info.dataInfo != null) {
                                // A missing board is stored as an empty list, which replaces the
                                // earlier list.
                                put(boards, R.string.crystal, board(info.dataInfo.crystalListBean));
                                put(boards, R.string.diamond_rank, board(info.dataInfo.diamondListBean));
                                put(boards, R.string.gold_coin_rank, board(info.dataInfo.coinListBean));
                                put(boards, R.string.affinity, board(info.dataInfo.affinityListBean));
                            }
                            loaded();
                        }

                        @Override
                        protected void onFailure() {
                            loaded();
                        }
                    });
        } else {
            new HttpRequest(RequestFactory.getServiceUrl("/rank/v3/daily"))
                    .enqueue(new BeanCallback<RankDailyMainInfo>(RankDailyMainInfo.class) {
                        @Override
                        protected void onSuccess(RankDailyMainInfo info) {
                            if (info.dataInfo != null) {
                                put(boards, R.string.crystal, board(info.dataInfo.crystalListBean));
                                put(boards, R.string.diamond_rank, board(info.dataInfo.diamondListBean));
                                put(boards, R.string.gold_coin_rank, board(info.dataInfo.coinListBean));
                                put(boards, R.string.affinity, board(info.dataInfo.affinityListBean));
                            }
                            loaded();
                        }

                        @Override
                        protected void onFailure() {
                            loaded();
                        }
                    });
        }
        new HttpRequest(RequestFactory.getServiceUrl("/union/v3/rank"))
                .enqueue(new BeanCallback<UnionRankInfo>(UnionRankInfo.class) {
                    @Override
                    protected void onSuccess(UnionRankInfo info) {
                        // bean2RankBean(weekly) selects the union's day or week list.
                        put(boards, R.string.discover_guild, list(info.bean2RankBean(weekly)));
                        loaded();
                    }

                    @Override
                    protected void onFailure() {
                        loaded();
                    }
                });
    }

    /**
     * There are two overloads because the daily and weekly list beans are distinct types with the
     * same currenList field.
     */
    private static List<RankBean> board(RankDailyMainInfo.DataInfoBean.DataListBean board) {
        return list(board == null ? null : board.currenList);
    }

    private static List<RankBean> board(RankWeeklyMainInfo.DataInfoBean.DataListBean board) {
        return list(board == null ? null : board.currenList);
    }

    private static List<RankBean> list(List<RankBean> boardList) {
        return boardList == null ? new ArrayList<RankBean>() : boardList;
    }

    /**
     * getString needs an attached fragment, so a reply that arrives after the fragment was
     * detached is dropped.
     */
    private void put(Map<String, List<?>> boards, int name, List<RankBean> list) {
        if (isAdded()) {
            boards.put(getString(name), list);
        }
    }

    private void loaded() {
        // For example, the union reply comes first and takes pending to 1, so nothing is redrawn
        // yet. The user reply then takes it to 0, clears isLoading and redraws every tab.
        pending--;
        if (pending <= 0) {
            isLoading = false;
            showBoards();
        }
    }

    /**
     * This asks each tab to redraw its list.
     */
    private void showBoards() {
        for (TabRankFragment tab : tabs) {
            tab.refreshRankList();
        }
    }
}
