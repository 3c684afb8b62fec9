/*
 * Supplies a three-page ViewPager of room rankings, where each page is a RecyclerView of rank
 * rows, and gives the tab strip one icon per page. rankLists holds one list per page.
 * createPageView picks the list at the page's index and passes that index to RankPageAdapter,
 * which uses it as the tab type. setRankLists swaps in new data and notifies the pager. Because
 * getItemPosition answers POSITION_NONE for every page, each live page is then torn down and
 * rebuilt through instantiateItem. Each row binds as a fans row or a gold row, chosen by the
 * bean's runtime class.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.RoomRankBaseBean;
import com.sysadex.sevennujoom.android.jsonbean.RoomRankFans;
import com.sysadex.sevennujoom.android.jsonbean.RoomRankGold;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.views.FansLevelView;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip.GifAndIconTabProvider;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip.GifIconInfo;

import java.util.ArrayList;
import java.util.List;

public class RankTabAdapter extends PagerAdapter implements GifAndIconTabProvider {

    List<Integer>                     pageIds      = new ArrayList<Integer>();

    /**
     * Tab icons indexed by page position, filled once in the constructor and read by
     * getPageGitAndIconResId.
     */
    List<GifIconInfo>                 gifIconInfos = new ArrayList<GifIconInfo>();

    /**
     * One ranking list per page, indexed by page position. A null argument is replaced by an empty
     * list, which createPageView treats as no data on every page.
     */
    List<List<? extends RoomRankBaseBean>> rankLists;

    LiveShow                          activity;

    /**
     * The no-data view is made visible only while this flag is false, and doing so flips it back
     * to true. It starts true, so an empty page hides its list and leaves the no-data view as the
     * layout inflates it.
     */
    boolean nodataShown=true;

    public RankTabAdapter(LiveShow activity, List<List<? extends RoomRankBaseBean>> rankLists) {
        this.activity = activity;
        this.rankLists = rankLists;
        if (this.rankLists == null) {
            this.rankLists = new ArrayList<List<? extends RoomRankBaseBean>>(3);
        }
        // RTL layouts reverse the icon order, so page 0 gets the flower icon and page 2 the gold
        // one; LTR is the other way round.
        if (MyApplication.isRtlLayout) {
            gifIconInfos.add(new GifIconInfo(R.drawable.icon_rank_flower, R.drawable.bg_gif_flower));
            gifIconInfos.add(new GifIconInfo(R.drawable.icon_rank_diamond, R.drawable.bg_gif_diamond));
            gifIconInfos.add(new GifIconInfo(R.drawable.icon_rank_glod, R.drawable.bg_gif_glod));

        } else {
            gifIconInfos.add(new GifIconInfo(R.drawable.icon_rank_glod, R.drawable.bg_gif_glod));
            gifIconInfos.add(new GifIconInfo(R.drawable.icon_rank_diamond, R.drawable.bg_gif_diamond));
            gifIconInfos.add(new GifIconInfo(R.drawable.icon_rank_flower, R.drawable.bg_gif_flower));

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is fixed at three whatever rankLists holds, matching the three tab icons.
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {

        // Reporting every page as gone makes the ViewPager destroy and re-instantiate all pages
        // after notifyDataSetChanged, which is how setRankLists shows new data.
        return POSITION_NONE;
    }

    @Override
    public GifIconInfo getPageGitAndIconResId(int position) {
        // Positions outside the icon list give null rather than throwing.
        if (position >= 0 && position < gifIconInfos.size()) {
            return gifIconInfos.get(position);
        } else {
            return null;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = createPageView(position);
        container.addView(pageView);

        return pageView;
    }

    View createPageView(int position) {
        List<? extends RoomRankBaseBean> rankList = null;
        // A rankLists with fewer than two entries leaves rankList null, so the page shows as
        // empty. Otherwise the page reads the list at its own index, e.g. page 1 takes
        // rankLists.get(1).
        if (rankLists != null && rankLists.size() > 1) {
            rankList = rankLists.get(position);
        }

        View pageView = LayoutInflater.from(activity).inflate(R.layout.layout_fission_recylerview, null);
        RecyclerView rankPage = (RecyclerView) pageView.findViewById(R.id.list);
        rankPage.setLayoutManager(new LinearLayoutManager(activity));
        // The page index is passed both as the tab position and as the tab type, so page 0 binds
        // gold rows with coin icons and page 1 with diamond icons.
        RankPageAdapter rankPageAdapter = new RankPageAdapter(activity,position,rankList, position);
        rankPage.setAdapter(rankPageAdapter);
        View noDataView = pageView.findViewById(R.id.view_nodata);
        // An empty or null list hides the RecyclerView, though the adapter is still attached and
        // reports zero rows for null data.
        if(rankList==null||rankList.size()<1){
            rankPage.setVisibility(View.GONE);
            if(!nodataShown){
                noDataView.setVisibility(View.VISIBLE);
                nodataShown=!nodataShown;
            }
        }else{
            noDataView.setVisibility(View.GONE);
            rankPage.setVisibility(View.VISIBLE);
        }
        return pageView;
    }

    /**
     * Replacing the lists and notifying rebuilds all pages, because getItemPosition reports each
     * one as gone.
     */
    public void setRankLists(List<List<? extends RoomRankBaseBean>> rankLists) {
        this.rankLists = rankLists;
        notifyDataSetChanged();
    }

    /**
     * Binds one page's rank rows. The bean's runtime class, not the tab, decides between the fans
     * and gold layouts of each row.
     */
    static class RankPageAdapter extends RecyclerView.Adapter{

        Context context;

        List<? extends RoomRankBaseBean> data;

        int tabType;

        int tabPosition;

        public RankPageAdapter(Context context,int position, List<? extends RoomRankBaseBean> data,int tabType) {
            this.tabPosition = position;
            this.context = context;
            this.data = data;
            this.tabType=tabType;
        }

        @Override
        public int getItemCount() {
            // Null data counts as zero rows, so onBindViewHolder is never reached for it.
            return data==null?0:data.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RoomRankBaseBean bean = data.get(position);
            RankViewHolder rankHolder = (RankViewHolder) holder;
            // Ranks are one-based, so the first row shows 1.
            rankHolder.rankNum.setText(""+(position+1));
            // Fans rows show two totals: fgc beside a diamond icon, and gc beside a coin icon in
            // the far slot.
            if (bean instanceof RoomRankFans) {
                RoomRankFans fans = (RoomRankFans) bean;
                FrescoHelper.displayAvatar(rankHolder.avatar, AppConstants.resourceAddress + fans.getPic());
                rankHolder.userName.setText(fans.getNk());
                rankHolder.fansLevel.setLevel(fans.getUl());
                rankHolder.nearAvatarIcon.setBackgroundResource(R.drawable.icon_diamond);
                rankHolder.nearAvatarText.setText(""+fans.getFgc());
                rankHolder.farawayIcon.setBackgroundResource(R.drawable.icon_coin);
                rankHolder.farawayText.setText(""+fans.getGc());
                rankHolder.rankStateView.setVisibility(View.VISIBLE);
            } else if (bean instanceof RoomRankGold) {
                rankHolder.rankStateView.setVisibility(View.VISIBLE);
                RoomRankGold gold = (RoomRankGold) bean;
                FrescoHelper.displayAvatar(rankHolder.avatar, AppConstants.resourceAddress + gold.getPic());
                rankHolder.userName.setText(gold.getNk());
                ViewHelper.setVipBadge(gold.getUatr().getVipValue(), rankHolder.vipView);
                // ufl arrives as a string and must hold a decimal integer; Integer.parseInt throws
                // NumberFormatException otherwise.
                rankHolder.fansLevel.setLevel(Integer.parseInt(gold.getUfl()));
                // The sign of bt picks the trend arrow: 0 gives the normal icon, -2 gives the down
                // arrow and 5 gives the up arrow.
                if(gold.getBt()==0){
                    rankHolder.rankStateView.setBackgroundResource(R.drawable.icon_rank_normal);
                }else if(gold.getBt()<0){
                    rankHolder.rankStateView.setBackgroundResource(R.drawable.icon_rank_down);
                }else{
                    rankHolder.rankStateView.setBackgroundResource(R.drawable.icon_rank_up);
                }
                rankHolder.nearAvatarText.setText(""+gold.getCost());
                rankHolder.nearAvatarIcon.setBackgroundResource(R.drawable.icon_coin);
                // Tab type 0 keeps the coin icon, 1 swaps in the diamond icon, and 2 keeps the
                // defaults set just above. The number shown is cost in every case.
                switch (tabType) {
                    case 0:
                        rankHolder.nearAvatarText.setText("" + gold.getCost());
                        rankHolder.nearAvatarIcon.setBackgroundResource(R.drawable.icon_coin);
                        break;
                    case 1:
                        rankHolder.nearAvatarText.setText("" + gold.getCost());
                        rankHolder.nearAvatarIcon.setBackgroundResource(R.drawable.icon_diamond);
                        break;
                    case 2:
                        break;
                }
                // Gold rows show a single total, so the far slot is hidden.
                rankHolder.farawayLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView=LayoutInflater.from(context).inflate(R.layout.item_fission_common_rank,null);
            return new RankViewHolder(itemView);
        }
    }

    /**
     * Caches the row's child views by id so that binding needs no lookups.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder{
        public View rankStateView;
        public TextView rankNum;
        public SimpleDraweeView avatar;
        public View vipView;
        public FansLevelView fansLevel;
        public TextView userName;
        public TextView nearAvatarText;
        public ImageView nearAvatarIcon;
        public View farawayLayout;
        public TextView farawayText;
        public ImageView farawayIcon;
        public RankViewHolder(View view) {
            super(view);
            rankStateView=view.findViewById(R.id.img_rank_state);
            rankNum=(TextView)view.findViewById(R.id.text_rank_num);
            avatar=(SimpleDraweeView)view.findViewById(R.id.img_rank_avatar);
            vipView=view.findViewById(R.id.img_rank_vip);
            fansLevel=(FansLevelView)view.findViewById(R.id.text_rank_fans_level);
            userName=(TextView)view.findViewById(R.id.text_rank_user_name);
            nearAvatarText=(TextView)view.findViewById(R.id.text_rank_near_avatar);
            nearAvatarIcon=(ImageView)view.findViewById(R.id.img_rank_near_avatar);
            farawayLayout=view.findViewById(R.id.ll_rank_faraway_avatar);
            farawayText=(TextView)view.findViewById(R.id.text_rank_faraway_avatar);
            farawayIcon=(ImageView)view.findViewById(R.id.img_rank_faraway_avatar);

        }
    }
	
	
}
