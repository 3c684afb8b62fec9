/*
 * Shows a host's income on three swipeable tabs, salary, bonus and total income, joined to a tab
 * strip. In right-to-left layouts the tabs and fragments are added in reverse order, and the pager
 * starts on the last page, so salary is the first page shown in either direction. A HostDataLoader
 * is created only when the current user is a host; its month callbacks feed the salary and total
 * fragments, and its reward callbacks feed the bonus fragment. On a failure the loading state of
 * the affected fragments is hidden.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.HostMonthBean;
import com.sysadex.sevennujoom.android.bean.HostReward;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.BasicSalaryFragment;
import com.sysadex.sevennujoom.android.fragments.BroadcasterIncomeListFragment;
import com.sysadex.sevennujoom.android.fragments.HostRewardFragment;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.servicies.HostDataLoader;
import com.sysadex.sevennujoom.android.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class BroadcasterIncomeActivity extends BaseActivity implements HostDataLoader.HostDataListener {

    private ViewPager viewPager;

    PagerSlidingTabStrip tabStrip;

    /**
     * Filled in the same order as fragments, so a title and its page share an index.
     */
    List<String> tabTitles = new ArrayList<String>();

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private FragmentStatePagerAdapter pagerAdapter;

    ImageView backButton;

    BasicSalaryFragment salaryFragment;

    HostRewardFragment bonusFragment;

    BroadcasterIncomeListFragment totalIncomeFragment;

    private HostDataLoader hostIncomeService;

    @Override
    public void onMonthLoaded() {
        // The header height is the back button plus the tab strip as measured, and the salary
        // fragment is told to offset its content by that sum.
        int headerHeight = backButton.getMeasuredHeight() + tabStrip.getMeasuredHeight();
        salaryFragment.setHeaderOffset(headerHeight);
        // One month list is shared by the salary and total income fragments.
        List<HostMonthBean> hml = hostIncomeService.getMonthList();
        salaryFragment.showMonthList(hml);
        totalIncomeFragment.showIncome(hml);
    }

    @Override
    public void onMonthFailed(HttpRequest request, int responseCode, String msg) {
        salaryFragment.hideLoading();
        totalIncomeFragment.hideLoading();
        // A failed month load also shows a short toast; a failed reward load only hides the bonus
        // loading state.
        Toast.makeText(this, getString(R.string.bussin), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardLoaded() {
        List<HostReward> hml = hostIncomeService.getRewardList();
        bonusFragment.showRewards(hml);
    }

    @Override
    public void onRewardFailed(HttpRequest request, int responseCode, String msg) {
        bonusFragment.hideLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcasterincome);
        backButton = (ImageView) findViewById(R.id.back);
        viewPager = (ViewPager) findViewById(R.id.vp_broadcasterincome);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getString(R.string.broadcaster_income));

        salaryFragment = new BasicSalaryFragment();
        bonusFragment = new HostRewardFragment();
        totalIncomeFragment = new BroadcasterIncomeListFragment();

        // RTL order is total, bonus, salary, so salary sits at index 2 and setCurrentItem(size -
        // 1) below opens it.
        if (MyApplication.isRtlLayout) {
            tabTitles.add(getString(R.string.total_income));
            tabTitles.add(getString(R.string.bonus));
            tabTitles.add(getString(R.string.salary));

            fragments.add(totalIncomeFragment);
            fragments.add(bonusFragment);
            fragments.add(salaryFragment);
        } else {
            tabTitles.add(getString(R.string.salary));
            tabTitles.add(getString(R.string.bonus));
            tabTitles.add(getString(R.string.total_income));

            fragments.add(salaryFragment);
            fragments.add(bonusFragment);
            fragments.add(totalIncomeFragment);
        }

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
                return tabTitles.get(position);
            }
        };

        ViewUtils.adjustLayout(viewPager, false);
        ViewUtils.adjustLayout(tabStrip, false);

        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so none of the
        // fragments is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        if (MyApplication.isRtlLayout) {
            viewPager.setCurrentItem(fragments.size() - 1);
        } else {
            viewPager.setCurrentItem(0);
        }

        // The loader gets this activity both as context and as listener; for a non-host or with no
        // user none is created, so no callbacks arrive.
        if (MyApplication.getCurrentUser() != null && MyApplication.getCurrentUser().isAHost()) {
            hostIncomeService = new HostDataLoader(this, this);
        }
    }

}
