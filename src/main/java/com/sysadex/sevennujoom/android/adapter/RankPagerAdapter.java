/*
 * Pages a fixed list of ready-made views in a ViewPager, adding a view to the container when shown
 * and removing it when destroyed. It also serves each tab's title and gif/icon info to
 * PagerSlidingTabStrip by index, with a safe fallback for positions out of range.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class RankPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.GifAndIconTabProvider {
    private Context context;

    private List<View> pages = new ArrayList<>();

    private List<String> titles;

    private List<Integer> iconResIds;

    private List<PagerSlidingTabStrip.GifIconInfo> gifIcons;

    public RankPagerAdapter(Context context, List<View> pages, List<String> titles, List<Integer> iconResIds, List<PagerSlidingTabStrip.GifIconInfo> gifIcons) {
        this.context = context;
        this.pages = pages;
        this.titles = titles;
        this.iconResIds = iconResIds;
        this.gifIcons = gifIcons;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.log("RankPagerAdapter", "destroyItem:" + position);
        // Removing the view lets instantiateItem add the same view again later, since a view with
        // a parent cannot be added twice.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on each
        // notifyDataSetChanged, so changes to the page list appear.
        return POSITION_NONE;
    }

    @Override
    public PagerSlidingTabStrip.GifIconInfo getPageGitAndIconResId(int position) {
        // Out-of-range positions give null, so the tab strip gets no gif/icon info for tabs beyond
        // the list.
        return position >= 0 && position < gifIcons.size() ? gifIcons.get(position) : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles out of range become an empty string rather than throwing.
        return position >= 0 && position < titles.size() ? titles.get(position) : "";
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.log("RankPagerAdapter", "instantiateItem:" + position);
        // Reuses the stored page view, so the page list owns each view for the adapter's whole
        // life.
        View view = pages.get(position);
        container.addView(view);
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views themselves, so identity comparison is enough.
        return view == object;
    }

}
