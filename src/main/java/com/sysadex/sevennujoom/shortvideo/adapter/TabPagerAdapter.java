/*
 * Each ShortVideoPage serves as its own pager key object. instantiateItem attaches the page to the
 * container and returns it, isViewFromObject matches a view against the page's root view, and
 * destroyItem removes that root view. Titles are kept in a separate list, and any position past
 * its end has a null title.
 */
package com.sysadex.sevennujoom.shortvideo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.shortvideo.base.ShortVideoPage;

import java.util.List;

/**
 * The pages of the short-video home pager, each shown by its own view, with the tab titles.
 */
public class TabPagerAdapter extends PagerAdapter {
    private final List<ShortVideoPage> pages;
    private final List<String> titles;

    public TabPagerAdapter(List<ShortVideoPage> pages, List<String> titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page that instantiateItem returned.
        return ((ShortVideoPage) object).getRootView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ShortVideoPage page = pages.get(position);
        page.attachTo(container);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = ((ShortVideoPage) object).getRootView();
        // A page without a root view has nothing to remove.
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles list shorter than the pages list gives null titles instead of an index error.
        return position < titles.size() ? titles.get(position) : null;
    }
}
