/*
 * Builds a three-page ranking screen. init inflates one list page per ranking type and gives each
 * page its own adapter. It then hands the pages, titles and tab icons to a ViewPager with a
 * sliding tab strip. Ranking types 0, 1 and 2 are mapped to page indexes through two maps, and the
 * order is reversed when the layout is right-to-left. startRefresh, clearRefresh and
 * notifyDataSetChanged take a type and look up the matching page, holder or adapter through the
 * maps and lists that init fills, so init must run first. Item clicks and page changes go back to
 * the RankViewListener as types.
 */
package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.PinnedRankAdapter;
import com.sysadex.sevennujoom.android.adapter.PinnedRankAdapter.OnRankItemClickListener;
import com.sysadex.sevennujoom.android.adapter.RankPagerAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.models.Rank;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip.GifIconInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankView {

    

    /**
     * Keyed by ranking type, not page index, so a lookup by type finds the right list in either
     * layout direction.
     */
    private Map<Integer,RankHolder> typeHolderMap=new HashMap<Integer,RankHolder>();

    private List<View> pagers = new ArrayList<View>();
    /**
     * Indexed by page position in the same order as pagers; notifyDataSetChanged reaches an
     * adapter through typeIndexMap.
     */
    private List<PinnedRankAdapter> adapters = new ArrayList<PinnedRankAdapter>();
    /**
     * typeIndexMap turns a ranking type into a page index and indexTypeMap does the reverse; in
     * RTL type 2 sits at index 0 and index 0 maps back to type 2.
     */
    private Map<Integer,Integer> typeIndexMap=new HashMap<Integer,Integer>();
    private Map<Integer,Integer> indexTypeMap=new HashMap<Integer,Integer>();
   

    

    private ViewPager rankViewPager;
    private RankPagerAdapter myPagerAdapter;
    private Activity mCcontext;

   private PagerSlidingTabStrip tabStrip;
    private RankViewListener listener;

    /**
     * Hides the type's list and shows the shared progress indicator; a type with no holder, or a
     * call before init, does nothing. Pair it with clearRefresh for the same type.
     */
    public void startRefresh(int type){
      RankHolder holder=  typeHolderMap.get(type);
      if(holder!=null){
          holder.listView.setVisibility(View.INVISIBLE);
          CustomProgress.getInstance().createProgress(mCcontext);
          
      }
        
    }
    
    /**
     * Undoes startRefresh by showing the list again and closing the progress indicator, again only
     * when a holder exists for the type.
     */
    public void clearRefresh(int type) {
        RankHolder holder=  typeHolderMap.get(type);
        if(holder!=null){
            holder.listView.setVisibility(View.VISIBLE);
            CustomProgress.getInstance().closeProgress();
            
        }

    }

    /**
     * Sets the activity's content view first, so the ViewPager and tab strip looked up below come
     * from activity_rank_layout. cureentShowType picks the first page shown and must be 0, 1 or 2,
     * the only keys of typeIndexMap.
     */
    public void init(Activity context, RankViewListener rankListener,int cureentShowType,Map<Integer, List<Rank>> costList,Map<Integer, List<Rank>> popularityList,Map<Integer, List<Rank>> giftList) {
        
        mCcontext = context;
        this.listener = rankListener;
        context.setContentView(R.layout.activity_rank_layout);
        
        List<Map<Integer, List<Rank>>> typeList = new ArrayList<Map<Integer,List<Rank>>>();
        
        
        List<String> titles = new ArrayList<String>();
        
        List<GifIconInfo> gifImageIds = new ArrayList<PagerSlidingTabStrip.GifIconInfo>();
        
        
        // In RTL the page order is gift, popularity, cost; typeList, both maps, titles and icons
        // are built in this same order so index i means the same ranking type in each.
        if (MyApplication.isRtlLayout) {
        	typeList.add(giftList);
        	typeList.add(popularityList);
        	typeList.add(costList);
        	
        	typeIndexMap.put(2, 0);
        	typeIndexMap.put(1, 1);
        	typeIndexMap.put(0, 2);
        	
        	indexTypeMap.put(0, 2);
        	indexTypeMap.put(1, 1);
        	indexTypeMap.put(2, 0);
        	
        	
        	titles.add(context.getString(R.string.rank_gift));
        	titles.add(context.getString(R.string.rank_popu));
        	titles.add(context.getString(R.string.rank_cost));
        	
        	gifImageIds.add(new GifIconInfo(R.drawable.icon_rank_gift, R.drawable.bg_gif_gift));
        	gifImageIds.add(new GifIconInfo(R.drawable.icon_rank_diamond, R.drawable.bg_gif_diamond));
        	gifImageIds.add(new GifIconInfo(R.drawable.icon_rank_glod, R.drawable.bg_gif_glod));
        	
		} else {
			// Left-to-right order is cost, popularity, gift, with each type equal to its page
			// index.
			typeList.add(costList);
			typeList.add(popularityList);
			typeList.add(giftList);
			
			typeIndexMap.put(0,0);
			typeIndexMap.put(1,1);
			typeIndexMap.put(2, 2);
			
			indexTypeMap.put(0, 0);
			indexTypeMap.put(1,1);
			indexTypeMap.put(2, 2);
			
			
			
			titles.add(context.getString(R.string.rank_cost));
			titles.add(context.getString(R.string.rank_popu));
			titles.add(context.getString(R.string.rank_gift));
			
			gifImageIds.add(new GifIconInfo(R.drawable.icon_rank_glod, R.drawable.bg_gif_glod));
			gifImageIds.add(new GifIconInfo(R.drawable.icon_rank_diamond, R.drawable.bg_gif_diamond));
			gifImageIds.add(new GifIconInfo(R.drawable.icon_rank_gift, R.drawable.bg_gif_gift));
			
		}
       

        
  
        for (int i = 0; i < typeList.size(); i++) {
            View pager = LayoutInflater.from(context).inflate(
                    R.layout.page_rank, null);
            RankHolder holder=new RankHolder(pager);
            
            // The holder is stored under the ranking type of page i, so in RTL the first page (i =
            // 0) is stored under type 2.
            typeHolderMap.put(indexTypeMap.get(i), holder);

            // 添加数据
            final PinnedHeaderListView listView = holder.listView;
            // Each adapter gets its page's data and ranking type, and clicks reach the init
            // listener with that type, so callers never deal with page order.
            final PinnedRankAdapter rankAdapter = new PinnedRankAdapter(context,typeList.get(i),indexTypeMap.get(i),new OnRankItemClickListener() {
                @Override
                public void onClick(int groupIndex, int rowIndex,int type) {
                    if (rankListener != null) {
                        rankListener.onItemClick(groupIndex, rowIndex,type);
                    }
                }
            });
            listView.setVerticalScrollBarEnabled(false);
            listView.setDivider(new ColorDrawable(0));
            listView.setDividerHeight(DensityUtils.dipToPx(context, 5.0F));
            listView.setAdapter(rankAdapter);
            // The header is inflated with the list as parent only for its layout params
            // (attachToRoot false), then given to the list as its pinned header.
            listView.setPinnedHeader(LayoutInflater.from(context).inflate(R.layout.item_rank_header, listView, false));
            adapters.add(rankAdapter);
            pagers.add(pager);
        }
        rankViewPager = (ViewPager) context.findViewById(R.id.pager_rank);
        // With three pages, a limit of 3 keeps all of them attached once created, so swiping does
        // not drop any page's list.
        rankViewPager.setOffscreenPageLimit(3);
        myPagerAdapter = new RankPagerAdapter(context, pagers,titles,null,gifImageIds);
        rankViewPager.setAdapter(myPagerAdapter);
        // Opens on the page for the requested type, e.g. type 0 in RTL opens at index 2.
        rankViewPager.setCurrentItem(typeIndexMap.get(cureentShowType));
        rankViewPager.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    // Reports the selected page to the listener as a ranking type, not a position.
                    listener.onPageSelected(indexTypeMap.get(position));
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        tabStrip = (PagerSlidingTabStrip) context
                .findViewById(R.id.view_PagerSlidingTabStrip);
        ViewUtils.applyRtlLayout(tabStrip, false);
        tabStrip.setViewPager(rankViewPager);
    }
    
     

    /**
     * Refreshes one type's list, then rebuilds its pinned bottom views, with one view for each
     * point where the adapter's group type changes. Needs init to have run and type to be 0, 1 or
     * 2.
     */
    public void notifyDataSetChanged(final int type) {
        final PinnedRankAdapter rankAdapter = adapters.get(typeIndexMap.get(type));

        rankAdapter.notifyDataSetChanged();
        
      

        // 刷新
        Map<Integer, Integer> groupTypes = rankAdapter.getGroupTypes();
        // The loop reads keys 0 to size-1 of groupTypes; an empty map leaves the list's existing
        // bottom views untouched.
        if (groupTypes.size() > 0) {
            PinnedHeaderListView listView = typeHolderMap.get(type).listView;
            List<View> bottoms = new ArrayList<View>();
            
            int typeE=groupTypes.get(0);
            
            // Emits a bottom view only where a group's type differs from the one before it; types
            // [0,0,1,1,2] give two bottoms, for 1 and 2, and [0,0] gives none.
            for (int i = 1; i < groupTypes.size(); i++) {
                if(typeE==groupTypes.get(i)){
                    continue;
                }
                typeE=groupTypes.get(i);
                View viewBottom = LayoutInflater.from(mCcontext).inflate(R.layout.item_rank_bottom, listView, false);
                ViewUtils.applyRtlLayout(viewBottom, MyApplication.isRtlLayout);
                TextView textBottom = (TextView) viewBottom.findViewById(R.id.text_view);
                ViewUtils.applyRtlLayout(textBottom, MyApplication.isRtlLayout);
                // Group type 1 gets the weekly label and 2 the monthly one; any other type keeps
                // the layout's own text.
                switch (typeE) {
                case 1:
                    textBottom.setText(R.string.just_list_week);
                    break;
                case 2:
                    textBottom.setText(R.string.just_list_month);
                    break;
                }
                bottoms.add(viewBottom);
                // Index of this bottom among those built so far, captured for the click handler,
                // which asks the adapter for the list position to scroll to.
                final int position=bottoms.size()-1;
                textBottom.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Logger.debug("RankView", "bottom click:"+position+" type:"+type+" smooth scroll to position:"+rankAdapter.getPinnedBottomPosition(position));
                        // Scrolls so the adapter's position for this bottom lands at the top of
                        // the list with no offset.
                        typeHolderMap.get(type).listView.smoothScrollToPositionFromTop(rankAdapter.getPinnedBottomPosition(position), 0);
                    }
                });

            }

            if (bottoms.size() > 0) {
                // Bottom views are set only when at least one type change was found.
                typeHolderMap.get(type).listView.setBottomViews(bottoms);
            }
        }

    }

    

    /**
     * Holds the pinned-header list found in one inflated page_rank view.
     */
    private class RankHolder {
        public PinnedHeaderListView listView;

        public RankHolder(View view) {
            super();
            listView = (PinnedHeaderListView) view.findViewById(R.id.rank_list);
        }
    }

    /**
     * Both callbacks report ranking types rather than page positions, so their values are the same
     * in LTR and RTL.
     */
    public interface RankViewListener {
        void onItemClick(int groupIndex, int inGroupindex,int type);

        void onPageSelected(int type);
    }
}
