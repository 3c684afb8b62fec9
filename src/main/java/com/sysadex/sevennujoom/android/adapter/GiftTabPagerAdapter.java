/*
 * Supplies the gift dialog's tabs to a ViewPager, one GiftTabContent per list in giftPages, with
 * titles taken from the gift_tabs string array. Views are created lazily, tagged with their
 * position and kept in tabViews. findTabByPosition finds them by that tag for the refresh and
 * selection calls. The tab index used as the default or as the one to refresh is mirrored when
 * MyApplication.isRtlLayout is set. setData and clearTabs discard the views, and POSITION_NONE
 * makes the pager rebuild every tab after notifyDataSetChanged.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.views.GiftTabContent;

import java.util.ArrayList;
import java.util.List;

public class GiftTabPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * These placeholder titles are always replaced by the resource array in the constructor.
     * getPageTitle indexes the array by position, so it needs at least as many entries as
     * giftPages.
     */
    String[] titles = { "GIFT", "BAG", "STORE" };
    List<GiftTabContent> tabViews;
    List<List<GiftV3>> giftPages;
    private int defaultTab;
    private int refreshTab;

    public GiftTabPagerAdapter(Context context, List<List<GiftV3>> giftPages) {
        this.titles = context.getResources().getStringArray(R.array.gift_tabs);
        this.tabViews = new ArrayList<GiftTabContent>();
        this.context = context;
        this.giftPages = giftPages;
        this.defaultTab = 0;
        this.refreshTab = 2;

    }

    View getOrCreateView(int pos) {
        GiftTabContent view = null;
        try {
            view = findTabByPosition(pos);
        } catch (Exception e) {
        }
        // A missing view is built from the matching page list and tagged with its Integer
        // position, which is the value findTabByPosition compares against.
        if (view == null) {
            view = new GiftTabContent(context);
            view.initChilds(giftPages.get(pos), pos);
            view.setTag(pos);
            tabViews.add(view);
        }
        return view;
    }

    public void clearTabs() {
        tabViews.clear();
        notifyDataSetChanged();
    }

    public void setData(List<List<GiftV3>> giftPages) {
        this.giftPages = giftPages;
        // The views are dropped before refreshDefaultTab runs, so it finds no tab and only updates
        // the defaultTab index. New views are built when the pager instantiates them.
        tabViews.clear();
        refreshDefaultTab();
        notifyDataSetChanged();
    }

    GiftTabContent findTabByPosition(int pos) {
        if (tabViews == null || tabViews.size() < 1) {
            return null;
        }
        for (GiftTabContent view : tabViews) {
            if (view.getTag() == null) {
                continue;
            }
            Logger.print("gittabapater", "  position : " + pos + "  viewtag : " + view.getTag());
            // The tag is unboxed to int for the comparison; getOrCreateView always sets it to an
            // Integer position.
            if (pos == (int) view.getTag()) {
                return view;
            }
        }

        return null;
    }

    /**
     * The tab to refresh is index 2 in left-to-right layouts and index 0 in right-to-left layouts.
     * Nothing happens if that tab has not been created yet.
     */
    public void refreshCurrentTab() {
        if (MyApplication.isRtlLayout) {
            refreshTab = 0;
        } else {
            refreshTab = 2;
        }
        GiftTabContent view = findTabByPosition(refreshTab);
        if (view != null) {
            view.notifyChange();
        }
    }

    /**
     * Returns null when no tabs exist yet; otherwise it asks the tab at this position for its
     * selected gift.
     */
    public GiftV3 getSelectedGift(int position) {
        if (tabViews == null || tabViews.size() < 1) {
            return null;
        }
        GiftTabContent view = findTabByPosition(position);
        GiftV3 gift = view.getSelect();
        return gift;
    }

    /**
     * Works like refreshCurrentTab with the indexes swapped: the default tab is 0 in left-to-right
     * layouts and 2 in right-to-left layouts.
     */
    public void refreshDefaultTab() {
        if (MyApplication.isRtlLayout) {
            defaultTab = 2;
        } else {
            defaultTab = 0;
        }

        GiftTabContent view = findTabByPosition(defaultTab);
        if (view != null) {
            view.notifyChange();
        }
    }

    /**
     * Expects the tab at this position to have been instantiated already.
     */
    public void selectItem(int position) {
        GiftTabContent view = findTabByPosition(position);
        view.notifySelectedItem();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return giftPages == null ? 0 : giftPages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        return titles[pos];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getOrCreateView(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
