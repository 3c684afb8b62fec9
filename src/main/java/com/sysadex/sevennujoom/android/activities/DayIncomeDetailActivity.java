/*
 * Shows one day's host income in two swipeable tabs, a coin page and a diamond page, both built
 * for the dayTime string from the launching intent. A HostDataLoader for that day calls back into
 * onDailyLoaded, which pushes the first daily record's balance and diamond totals into the two
 * fragments. Tab order is reversed for right-to-left layouts, and the fragment and title lists
 * stay index-aligned.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.HostDailyBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.DayIncomeCoinFragment;
import com.sysadex.sevennujoom.android.fragments.DayIncomeGiftFragment;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.servicies.HostDataLoader;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class DayIncomeDetailActivity extends BaseActivity implements HostDataLoader.DailyDataListener {

    /**
     * Titles by pager position. This list must stay in the same order as fragments, because
     * getPageTitle indexes it with the same position.
     */
    private List<String> pageTitles = new ArrayList<String>();
    private List<Fragment> fragments;
    DayIncomeCoinFragment coinFragment;
    DayIncomeGiftFragment diamondFragment;
    String dayTime;
    private ViewPager pager;

    private HostDataLoader loader;

    FragmentStatePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dayincomedetail);
        dayTime = getIntent().getStringExtra("dayTime");
        // Joins the day string and the detail label with a "\b" character.
        toolbar.setTitle(dayTime + "\b" + getString(R.string.detail_btn));

        // This activity is the listener. onDailyLoaded uses coinFragment and diamondFragment,
        // which are assigned a few lines below.
        loader = new HostDataLoader(this, this, dayTime);

        pager = (ViewPager) findViewById(R.id.vp_dayincomedetails);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs_dayincomedetails);

        fragments = new ArrayList<>();
        coinFragment = new DayIncomeCoinFragment(dayTime);
        diamondFragment = new DayIncomeGiftFragment(dayTime);
        // RTL reverses both lists together, so each title stays paired with its fragment.
        if (MyApplication.isRtlLayout) {
            fragments.add(diamondFragment);
            fragments.add(coinFragment);
            pageTitles.add(getString(R.string.basic_salary_daily_diamond));
            pageTitles.add(getString(R.string.basic_salary_daily_7nujoom_coin));
        } else {
            fragments.add(coinFragment);
            fragments.add(diamondFragment);
            pageTitles.add(getString(R.string.basic_salary_daily_7nujoom_coin));
            pageTitles.add(getString(R.string.basic_salary_daily_diamond));
        }

        ViewUtils.applyDirection(pager, false);
        ViewUtils.applyDirection(tabs, false);

        // The adapter returns the instances built above rather than creating new ones, so
        // coinFragment and diamondFragment remain the objects the data callback updates.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles.get(position);
            }
        };

        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);

        // The coin page opens first either way: in RTL it sits at index 1 (size 2 minus 1),
        // otherwise at index 0.
        if (MyApplication.isRtlLayout) {
            pager.setCurrentItem(fragments.size() - 1);
        } else {
            pager.setCurrentItem(0);
        }
    }

    @Override
    public void onDailyFailed(HttpRequest request, int code, String errMsg) {

    }

    @Override
    public void onDailyLoaded() {
        // Only the first daily record from the loader is read.
        HostDailyBean daily = loader.getFirstDaily();
        coinFragment.setCoinSum(daily.getBalance());
        diamondFragment.setDiamondSum(daily.getDiamond());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
