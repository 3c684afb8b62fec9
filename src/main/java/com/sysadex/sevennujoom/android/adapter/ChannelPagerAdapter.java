/*
 * Supplies a ViewPager with a replaceable list of fragments and their tab titles. Count and items
 * come straight from the current list; either setPages overload swaps the list and notifies the
 * pager, and getItemPosition marks every page as gone so all pages are rebuilt from the new list.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.sysadex.sevennujoom.android.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> pages;
    private FragmentManager fragmentManager;
    private String[] titles;

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public ChannelPagerAdapter(FragmentManager fm, List<BaseFragment> pages, String[] titles) {
        this(fm);
        this.titles = titles;
        setPages(pages);
    }

    /**
     * Takes a raw list: it removes each old fragment from the manager and runs that transaction at
     * once, before the new list is stored.
     */
    public void setPages(ArrayList pages) {
        if (this.pages != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : this.pages) {
                transaction.remove(fragment);
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.pages = pages;
        notifyDataSetChanged();
    }

    /**
     * Empties the previous list in place, so any other holder of that list sees it cleared.
     */
    public void setPages(List<BaseFragment> pages) {
        if (this.pages != null) {
            this.pages.clear();
        }
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes notifyDataSetChanged destroy and recreate all pages.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are null after the one-argument constructor and need at least getCount entries.
        return titles[position];
    }


}
