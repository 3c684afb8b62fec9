/*
 * Splits a flat gift list into pages of ten and serves each page to a ViewPager as a RecyclerView
 * grid with its own GiftGridAdapter. splitIntoPages pads the list with empty gifts and builds the
 * pages, reversing their order for right-to-left layouts. getPageView creates each page's view
 * once and caches it under its position. reload drops the cache and rebuilds the pages, and
 * because getItemPosition returns POSITION_NONE, every notifyDataSetChanged makes the pager
 * recreate all pages.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.GiftV3;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {
    private Context context;

    private List<GiftV3> gifts;
    private List<List<GiftV3>> pages;
    private ArrayMap<String, RecyclerView> pageViews;
    private int giftType = 0;// 礼物类型 1表示包裹里的礼物 0表示商店的礼物

    private RecyclerView currentView;

    public GiftPagerAdapter(Context context, List<GiftV3> gifts, int giftType) {
        super();
        this.context = context;
        this.gifts = gifts;
        this.pageViews = new ArrayMap<String, RecyclerView>();
        this.giftType = giftType;
        this.pages = new ArrayList<>();

        splitIntoPages();
    }

    /**
     * Looks up the cached view using the position as a String key. It creates and caches a view
     * only when none is cached and the position has a page; past the last page it returns null.
     */
    public RecyclerView getPageView(int position) {
        RecyclerView view = null;
        try {
            view = pageViews.get(String.valueOf(position));
        } catch (RuntimeException e) {

        }
        if (view == null && position < pages.size()) {
            view = createPageView(pages.get(position));
            pageViews.put(String.valueOf(position), view);
        }
        return view;
    }

    RecyclerView createPageView(List<GiftV3> gifts) {
        RecyclerView view = new RecyclerView(context);
        // Five columns with ten items per page gives two rows per page.
        view.setLayoutManager(new GridLayoutManager(context, 5));
        // giftType is passed on as the grid's mode, so bag pages show held counts instead of
        // prices.
        view.setAdapter(new GiftGridAdapter(context, gifts, giftType));
        return view;
    }

    public void reload() {
        pageViews.clear();
        splitIntoPages();
        notifyDataSetChanged();
    }

    void splitIntoPages() {
        // With no gifts the method returns before clearing, so pages keep whatever they already
        // held.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        pages.clear();
        notifyDataSetChanged();

        // pad the list with empty gifts so that every page holds 10 items
        int divide = gifts.size() / 10;
        // Example: 23 gifts give divide 2 and mod 3, so 7 empty gifts are added and divide becomes
        // 3, giving 30 items in 3 pages. 20 gifts give mod 0, no padding and 2 pages.
        int mod = gifts.size() % 10;
        int numberToAdd = 10 - mod;
        if (mod == 0) {
            numberToAdd = 0;
        } else {
            divide += 1;
        }
        for (int i = 0; i < numberToAdd; i++) {
            GiftV3 empty = new GiftV3();
            empty.isEmpty = true;
            // The padding goes into the list passed to the constructor, so its size grows to a
            // multiple of ten. A later call, such as from reload, finds mod 0 and adds nothing
            // unless the list has changed.
            gifts.add(empty);
        }
        int to;
        if (MyApplication.isRtlLayout) {
            // In a right-to-left layout the last page is added first, so page 0 holds the items
            // from the end of the list; each page still keeps its items in list order.
            for (int i = divide - 1; i >= 0; i--) {
                to = (i + 1) * 10;
                List<GiftV3> usePage = new ArrayList<GiftV3>();
                for (int j = i * 10; j < to; j++) {
                    usePage.add(gifts.get(j));
                }
                pages.add(usePage);
            }
        } else {
            for (int i = 0; i < divide; i++) {
                to = (i + 1) * 10;
                List<GiftV3> usePage = new ArrayList<GiftV3>();
                for (int j = i * 10; j < to; j++) {
                    usePage.add(gifts.get(j));
                }
                pages.add(usePage);
            }
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // currentView holds the page instantiated most recently, which is not necessarily the page
        // on screen.
        currentView = getPageView(position);
        if (currentView != null) {
            container.addView(currentView);
        }
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the given object, which may no longer be in the cache after a reload.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
