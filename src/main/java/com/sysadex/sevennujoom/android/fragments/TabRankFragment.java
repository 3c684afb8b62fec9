/*
 * Shows one leaderboard tab. It reads the ranked list for rankKey from RankDataCache under
 * OutTopFrg.dataKey, draws the first entry in a header row above a ListView, and passes the
 * remaining entries to RankAdapter. refreshRankList redraws from the cache only. It runs once the
 * views are built and again each time the tab becomes visible to the user. The daily and weekly
 * labels set outTopFrg.isWeekly and ask it to refresh. When the cached list is empty, addContainer
 * shows a loading placeholder or a no-data view, chosen by OutTopFrg.isLoading. Tapping the leader
 * opens a guild detail page, a live room or a profile.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.android.adapter.RankAdapter;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.tracking.RankTracker;
import com.sysadex.sevennujoom.android.bean.RankBean;
import com.sysadex.sevennujoom.android.cache.RankDataCache;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.popup.HelpPopup;
import com.sysadex.sevennujoom.android.helper.EmptyViewFactory;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.utils.GenderIcons;
import com.sysadex.sevennujoom.android.util.AffinityFormatter;
import com.sysadex.sevennujoom.android.views.HeadgearAvatarView;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;
import com.sysadex.sevennujoom.home.OutTopFrg;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 排行榜分页
 */
@Instrumented
public class TabRankFragment extends Fragment {
    private ListView rankListView;
    private FrameLayout headerLayout;
    private TextView dailyRankingText;
    private TextView weekRankingText;
    private FrameLayout dataTitleLayout;
    private View placeholderView;
    private FrameLayout addContainer;
    private View noDateView;

    /**
     * Parent that holds the weekly flag and the refresh call; it is assigned from outside, and
     * every use checks it for null. When it is null, the labels still recolor on tap and
     * refreshRankList always highlights the daily label.
     */
    public OutTopFrg outTopFrg;
    /**
     * 排行榜对应的数据列表
     */
    private List<RankBean> rankList;
    /**
     * 排行榜第一单项
     */
    private RankBean firstRank;

    private HeadgearAvatarView firstHeaderAvatar;
    private ImageView firstVipIcon;
    private TextView firstNameText;
    private UserCenterIconListView firstIconList;
    private TextView firstValueTitleText;
    private TextView firstValueText;
    private ImageView firstValueIcon;
    private ImageView firstLiveIcon;
    private RelativeLayout unionPhotoLayout;
    private TextView unionLevelText;
    private SimpleDraweeView unionPhotoView0;
    private SimpleDraweeView unionPhotoView1;
    private SimpleDraweeView unionPhotoView2;
    private ImageView helpIcon;

    private RankAdapter rankAdapter;
    private Activity activity;

    /**
     * Used twice: as the key into the cached rank map, and as the value compared with localized
     * strings in applyRankTheme to pick the icon, help text and value title.
     */
    public String rankKey = "";
    /**
     * Read when the help icon is tapped, so the popup shows whatever the last applyRankTheme call
     * set.
     */
    public String helpText = "";
    /**
     * Value title for the guild rank only; it is passed to the adapter along with the icon and
     * color so the rows match the header.
     */
    String sentRank = "";
    /**
     * Resource ids chosen in applyRankTheme and shared by the header and the adapter rows; both
     * stay 0 until a theme is applied.
     */
    int iconRes = 0;
    int textColorRes = 0;
    /**
     * 勋章处理类
     */
    private Badge badge;

    /**
     * The arguments bundle is empty, so rankKey and outTopFrg must be set through the public
     * fields after creation.
     */
    public static TabRankFragment newInstance() {
        TabRankFragment fragment = new TabRankFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public TabRankFragment() {
        // One Badge instance does the badge lookups for the header and is also handed to the
        // adapter for its rows.
        badge = new Badge();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is cached here and reused for every color lookup, empty view and intent in
        // this class.
        activity = getActivity();
        return inflater.inflate(R.layout.frg_rank_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews fills every view field, so the methods that touch views depend on this having
        // run.
        if (view != null)
            initViews(view);
    }

    private void trackWeekStats(){
        // Reports a weekly-label tap to RankTracker for the current top-level tab; only tab
        // indexes 0 and 1 are reported, any other index records nothing.
        switch (OutTopFrg.tabIndex) {
            case 0:
                RankTracker.trackWeeklyFirstCategory();
                break;
            case 1:
                RankTracker.trackWeeklySecondCategory();
                break;
            default:
                break;
        }
    }

    private void trackDailyStats(){
        // Same mapping as trackWeekStats, for the daily label.
        switch (OutTopFrg.tabIndex) {
            case 0:
                RankTracker.trackDailyFirstCategory();
                break;
            case 1:
                RankTracker.trackDailySecondCategory();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the list, its header row and the empty-state views, then draws once from whatever the
     * cache already holds.
     */
    private void initViews(View rootView) {
        addContainer = (FrameLayout) rootView.findViewById(R.id.fl_add);
        dataTitleLayout = (FrameLayout) rootView.findViewById(R.id.fl_data_title);

        dailyRankingText = (TextView) rootView.findViewById(R.id.tv_daily_ranking);
        dailyRankingText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Colors are swapped at once so the label reacts before any data arrives;
                // refreshRankList applies the same color pairing from outTopFrg.isWeekly.
                dailyRankingText.setTextColor(ContextCompat.getColor(activity, R.color.nav_select_text));
                weekRankingText.setTextColor(ContextCompat.getColor(activity, R.color.select_color));
                if (outTopFrg != null) {
                    outTopFrg.isWeekly = false;
                    outTopFrg.refresh(false);
                }
                trackDailyStats();
            }
        });

        weekRankingText = (TextView) rootView.findViewById(R.id.tv_week_ranking);
        weekRankingText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Mirror of the daily handler: the weekly label takes the selected color and the
                // flag is set to true before the parent refreshes.
                dailyRankingText.setTextColor(ContextCompat.getColor(activity, R.color.select_color));
                weekRankingText.setTextColor(ContextCompat.getColor(activity, R.color.nav_select_text));
                if (outTopFrg != null) {
                    outTopFrg.isWeekly = true;
                    outTopFrg.refresh(false);
                }
                trackWeekStats();
            }
        });

        // Both empty-state views are built once and reused. refreshRankList always clears
        // addContainer before adding one of them, because a view that already has a parent cannot
        // be added again.
        placeholderView = EmptyViewFactory.getInstance().createView(activity,
                5, null);
        noDateView = EmptyViewFactory.getInstance().createViewWithText(activity,
                8, null, R.string.nodate);

        // The header is inflated without a parent and is attached to the list only through
        // addHeaderView.
        headerLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.item_out_rank_header, null);
        helpIcon = (ImageView) headerLayout.findViewById(R.id.iv_rank_help);
        firstHeaderAvatar = (HeadgearAvatarView) headerLayout.findViewById(R.id.iv_rank_first_header);
        firstVipIcon = (ImageView) headerLayout.findViewById(R.id.iv_rank_first_vip);
        firstNameText = (TextView) headerLayout.findViewById(R.id.tv_rank_first_name);
        firstIconList = (UserCenterIconListView) headerLayout.findViewById(R.id.icon_rank_first);
        firstValueTitleText = (TextView) headerLayout.findViewById(R.id.tv_rank_first_value_title);
        firstValueText = (TextView) headerLayout.findViewById(R.id.tv_rank_first_value);
        firstValueIcon = (ImageView) headerLayout.findViewById(R.id.ic_rank_first_value_icon);
        firstLiveIcon = (ImageView) headerLayout.findViewById(R.id.iv_first_live);

        unionPhotoLayout = (RelativeLayout) headerLayout.findViewById(R.id.union_rank_photo_list);
        unionLevelText = (TextView) headerLayout.findViewById(R.id.tv_union_level);
        unionPhotoView0 = (SimpleDraweeView) headerLayout.findViewById(R.id.iv_union_photo0);
        unionPhotoView1 = (SimpleDraweeView) headerLayout.findViewById(R.id.iv_union_photo1);
        unionPhotoView2 = (SimpleDraweeView) headerLayout.findViewById(R.id.iv_union_photo2);

        rankListView = (ListView) rootView.findViewById(R.id.adlist_rank);
        // The header is added before setAdapter, an order older ListView versions require. It
        // starts hidden and is shown only when the cache holds rows.
        rankListView.addHeaderView(headerLayout);
        headerLayout.setVisibility(View.GONE);

        // The adapter receives this fragment as well as the activity.
        rankAdapter = new RankAdapter(activity, this);
        rankListView.setAdapter(rankAdapter);

        rankListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (rankListView != null && rankListView.getChildCount() > 0) {
                    boolean firstRowIsVisible = rankListView.getFirstVisiblePosition() == 0;
                    boolean topRowIsVisible = rankListView.getChildAt(0).getTop() == 0;
                }
            }
        });

        // First draw; later draws come from setUserVisibleHint or from external calls, since the
        // method is public.
        refreshRankList();
    }

    /**
     * 刷新排行榜榜单对应的数据
     */
    public void refreshRankList() {
        // setUserVisibleHint can call this before the fragment is attached, when activity and
        // getString are not yet usable.
        if (!isAdded()) {
            return;
        }
        if (outTopFrg != null && outTopFrg.isWeekly) {
            dailyRankingText.setTextColor(ContextCompat.getColor(activity, R.color.select_color));
            weekRankingText.setTextColor(ContextCompat.getColor(activity, R.color.nav_select_text));
        } else {
            dailyRankingText.setTextColor(ContextCompat.getColor(activity, R.color.nav_select_text));
            weekRankingText.setTextColor(ContextCompat.getColor(activity, R.color.select_color));
        }
        if (dataTitleLayout != null) {
            // Empty-state background; applyRankTheme replaces it with white when there are rows.
            dataTitleLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.content_bg));
        }
        // Reads the list cached for the current OutTopFrg.dataKey and this tab's rankKey. Nothing
        // is fetched here, so the view changes only after the cache is filled and this method runs
        // again.
        rankList = (List) RankDataCache.getInstance().getRankMap(OutTopFrg.dataKey).get(rankKey);
        if (rankList != null && rankList.size() > 0) {
            if (headerLayout != null) {
                headerLayout.setVisibility(View.VISIBLE);
            }
            // Clearing the container also detaches whichever empty view was shown before, so it
            // can be added again later.
            if (addContainer != null){
                addContainer.removeAllViews();
                addContainer.setVisibility(View.GONE);
            }
            //根据当前所在的榜单进行主题的改变
            applyRankTheme();
        } else {
            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }
            if (addContainer != null) {
                // The shared static flag decides what an empty list means: while
                // OutTopFrg.isLoading is true the placeholder is shown, otherwise the no-data
                // text.
                if (OutTopFrg.isLoading == true){
                    addContainer.removeAllViews();
                    addContainer.addView(placeholderView);
                }else {
                    addContainer.removeAllViews();
                    addContainer.addView(noDateView);
                }
                addContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据当前所在的榜单进行主题的改变
     */
    private void applyRankTheme() {
        if (dataTitleLayout != null) {
            dataTitleLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }

        // The checks are separate ifs that compare rankKey with localized strings, so keys must
        // equal those resource strings in the current locale. If none matches, helpText, iconRes
        // and sentRank keep their earlier values and the value title keeps its visibility.
        if (TextUtils.equals(rankKey, this.getString(R.string.crystal))) {
            helpText = this.getString(R.string.crystal_help);
            iconRes = R.drawable.ic_rank_thrid_coin_select;
            firstValueTitleText.setVisibility(View.GONE);
        }
        if (TextUtils.equals(rankKey, this.getString(R.string.gold_coin_rank))) {
            helpText = this.getString(R.string.gold_coin_rank_help);
            iconRes = R.drawable.icon_balance_gold_sun;
            firstValueTitleText.setVisibility(View.GONE);
        }
        if (TextUtils.equals(rankKey, this.getString(R.string.diamond_rank))) {
            helpText = this.getString(R.string.diamond_rank_help);
            iconRes = R.drawable.icon_diamond;
            firstValueTitleText.setVisibility(View.GONE);
        }
        if (TextUtils.equals(rankKey, this.getString(R.string.affinity))) {
            helpText = this.getString(R.string.affinity_help);
            iconRes = R.drawable.ic_rank_affinity;
            firstValueTitleText.setVisibility(View.GONE);
        }
        // The guild rank reuses the gold coin help text and icon. It is the only case that shows
        // the value title, set to sentRank.
        if (TextUtils.equals(rankKey, this.getString(R.string.discover_guild))) {
            helpText = this.getString(R.string.gold_coin_rank_help);
            sentRank = this.getString(R.string.sent_rank);
            iconRes = R.drawable.icon_balance_gold_sun;
            firstValueTitleText.setText(sentRank);
            firstValueTitleText.setVisibility(View.VISIBLE);
        }
        // The value color is the same for every theme.
        textColorRes = R.color.nav_select_text;
        // The icon is applied as the view's background, not its image source.
        firstValueIcon.setBackgroundResource(iconRes);

        // The listener is replaced on every refresh; it reads helpText when tapped, not when it is
        // set.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                HelpPopup.getInstance().show(activity, helpIcon, helpText);
            }
        });

        // Must run last: it passes iconRes, textColorRes and sentRank, all set above, to the
        // adapter.
        bindFirstRank();
    }

    /**
     * 绑定第一名的信息到header上
     */
    private void bindFirstRank() {
        // Requires a non-empty rankList; the only path here is through the non-empty branch of
        // refreshRankList.
        firstRank = rankList.get(0);

        //绑定头像
        if (firstRank.isUnionData) {
            firstHeaderAvatar.stillNormalAd(firstRank.headPic, firstRank.headgearId,
                    R.drawable.icon_union_badge_default);
        } else {
            firstHeaderAvatar.stillAd(firstRank.headPic, firstRank.headgearId,
                    R.drawable.default_head);
        }
        //绑定名字
        firstNameText.setText(firstRank.nickName);
        //绑定VIP
        GenderIcons.setVipIcon(firstRank.vip, firstVipIcon );
        //绑定勋章
        List<Badge> list = badge.queryUserBadgeList(activity, firstRank.ranBadge);
        // The badge row is hidden when the lookup returns no badges, so it takes no space in the
        // header.
        if (list.size() > 0) {
            firstIconList.setVisibility(View.VISIBLE);
            firstIconList.setBadgeList(list);
        } else {
            firstIconList.setVisibility(View.GONE);
        }
        //绑定榜单数据
        firstValueText.setText(AffinityFormatter.format(Float.valueOf(firstRank.affintyVal)));
        firstValueText.setTextColor(getResources().getColor(textColorRes));

        if(firstRank.live == 1){//用户直播
            //绑定是否在直播显示
            firstLiveIcon.setVisibility(View.VISIBLE);
        }else {
            firstLiveIcon.setVisibility(View.GONE);
        }

        // Branch order sets priority: a guild entry always opens guild detail, even when live is
        // 1; otherwise live == 1 opens the room directly, and any other entry goes to
        // openRoomOrProfile, which checks isLiving() separately.
        firstHeaderAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (firstRank.isUnionData) {//如果是公会，跳转到公会详情页
                    RechargeNavigator.openDetail(activity, firstRank.unionData.getFamilyId());
                }else if (firstRank.live == 1){
                    openLiveRoom(firstRank);
                }else {//用户自定点击进入直播或进入个人信息
                    openRoomOrProfile(firstRank);
                }
            }
        });

        //绑定列表中的第2名到最后一名
        if (rankAdapter != null) {
            // subList is a view backed by rankList, not a copy. For 5 entries the adapter gets
            // indexes 1 to 4, four rows; a single entry gives subList(1, 1), an empty list.
            List<RankBean> adapterList = rankList.subList(1, rankList.size());
            rankAdapter.setData(adapterList, sentRank, iconRes, textColorRes, badge);
            rankAdapter.notifyDataSetChanged();
        }

        // Levels of 0 and above show the badge: 10 or more uses the yellow background, lower uses
        // blue, so level 12 is yellow and level 3 blue. A negative level or missing unionData
        // hides it.
        if (firstRank.unionData != null && firstRank.unionData.getLevel() >= 0) {
            unionLevelText.setVisibility(View.VISIBLE);
            if (firstRank.unionData.getLevel() >= 10) {
                unionLevelText.setBackgroundResource(R.drawable.bg_union_level_yellow);
            } else {
                unionLevelText.setBackgroundResource(R.drawable.bg_union_level_blue);
            }
            unionLevelText.setText(String.format(MyApplication.getResString(R.string.lv_space),
                    firstRank.unionData.getLevel()));
        } else {
            unionLevelText.setVisibility(View.GONE);
        }

        // Shows up to three member photos in order. For two photos, views 0 and 1 load and view 2
        // is hidden; photos past the third are ignored.
        if (firstRank.unionPhotoList != null && firstRank.unionPhotoList.size() > 0) {
            unionPhotoLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(unionPhotoView0, AppConstants.getFullUrl(firstRank.unionPhotoList.get(0).hostHeadPic));
            if (firstRank.unionPhotoList.size() > 1) {
                unionPhotoView1.setVisibility(View.VISIBLE);
                ImageLoader.load(unionPhotoView1, AppConstants.getFullUrl(firstRank.unionPhotoList.get(1).hostHeadPic));
                if (firstRank.unionPhotoList.size() > 2) {
                    unionPhotoView2.setVisibility(View.VISIBLE);
                    ImageLoader.load(unionPhotoView2, AppConstants.getFullUrl(firstRank.unionPhotoList.get(2).hostHeadPic));
                } else {
                    unionPhotoView2.setVisibility(View.GONE);
                }
            } else {
                unionPhotoView1.setVisibility(View.GONE);
                unionPhotoView2.setVisibility(View.GONE);
            }
        } else {
            unionPhotoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打开直播房间进行观看
     */
    public void openLiveRoom(final RankBean bean){
        // Does nothing when activity or bean is null. The extras pass the host, room id, room
        // picture and user id under these string keys.
        if (activity != null && bean != null) {
            Intent intent = new Intent(activity, LiveShow.class);
            intent.putExtra("host_sid", bean.surfing);
            intent.putExtra("room_id", bean.roomId);
            intent.putExtra("pic", bean.roomPic);
            intent.putExtra("host_id", bean.userId);
            startActivity(intent);
        }
    }

    /**
     * 打开房间、个人信息
     */
    public void openRoomOrProfile(final RankBean bean) {
        // Uses isLiving() rather than the live field that the header click checks. The profile
        // branch passes userId as a string to the same openDetail call that guild entries use with
        // a family id.
        if (bean.isLiving()) {
            //进入房间
            if (activity != null && bean != null) {
                Intent intent = new Intent(activity, LiveShow.class);
                intent.putExtra("host_sid", bean.surfing);
                intent.putExtra("room_id", bean.roomId);
                intent.putExtra("pic", bean.roomPic);
                intent.putExtra("host_id", bean.userId);
                startActivity(intent);
            }
        } else {
            //进入个人信息
            RechargeNavigator.openDetail(getContext(),"" + bean.userId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // VdsAgent receives the hint before the framework does. Each time the tab becomes visible,
        // the list is redrawn from the cache, so a tab that was off screen while data loaded still
        // catches up.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshRankList();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This and the two overrides below call the framework method first and then forward the
        // event to VdsAgent.
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
