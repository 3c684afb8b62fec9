/*
 * Shows a broadcaster's monthly salary records as an expandable PopupListView inside a
 * BroadcasterIncomeActivity, which it must be attached to. After onCreateView has built the views,
 * the activity calls setHeaderOffset and then showMonthList. Each month becomes a PopupView: the
 * collapsed row shows the month's totals and the expanded view lists that month's daily incomes.
 * Tapping a day starts DayIncomeDetailActivity with that day's time, and the click handlers switch
 * a group row's label and arrow to the open state. A user known not to be a host sees a message
 * instead of data.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.BroadcasterIncomeActivity;
import com.sysadex.sevennujoom.android.activities.DayIncomeDetailActivity;
import com.sysadex.sevennujoom.android.adapter.HostDailyAdapter;
import com.sysadex.sevennujoom.android.bean.HostDailyBean;
import com.sysadex.sevennujoom.android.bean.HostMonthBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.views.LoadingViewWithoutTitle;
import com.sysadex.sevennujoom.android.views.listviewanimations.appearance.SwingBottomInAnimationAdapter;
import com.sysadex.sevennujoom.android.views.poplistview.PopupListView;
import com.sysadex.sevennujoom.android.views.poplistview.PopupView;

import java.util.ArrayList;
import java.util.List;

public class BasicSalaryFragment extends BaseFragment {

    View rootView;
    TextView emptyView;
    PopupListView listView;
    LoadingViewWithoutTitle loadingView;
    /**
     * The attached activity, cast to its concrete type in onAttach; popup views, inflaters and
     * detail intents all use it as their context.
     */
    BroadcasterIncomeActivity incomeActivity;
    View headerView;
    /**
     * Extra vertical space supplied by the activity, added to the header height when the list is
     * sized.
     */
    int headerOffset;

    /**
     * Created fresh in each onCreateView and filled by buildPopupList, then handed to listView as
     * its full set of items.
     */
    ArrayList<PopupView> popupViews;
    PopupView popupView;
    List<HostMonthBean> monthList;

    /**
     * Builds one PopupView per month, in monthList order. popupViews is not cleared here, so a
     * second showMonthList call adds the new months after the ones already built.
     */
    private void buildPopupList() {
        for (int i = 0; i < monthList.size(); i++) {
            // A final local, so each anonymous popup and its day-click listener bind their own
            // month rather than the loop's last one.
            final HostMonthBean month = monthList.get(i);
            popupView = new PopupView(incomeActivity, R.layout.item_basic_salary_group) {

                @Override
                public View setExtendView(View convertView) {
                    // The expanded content is inflated and its adapter built only when no view is
                    // passed in; a non-null convertView is returned as is and keeps its existing
                    // day list.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(incomeActivity).inflate(R.layout.view_basic_salary_child_list, null);
                        ViewUtils.applyRtl(convertView, MyApplication.isRtlLayout);
                        ListView lvChild = (ListView) convertView.findViewById(R.id.lv_view_basic_salary_child);
                        HostDailyAdapter adapter = new HostDailyAdapter(incomeActivity, month.getDayIncomeList());
                        // Wraps the day adapter in a bottom swing-in animation bound to lvChild,
                        // with a 100 ms initial delay before rows animate.
                        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                        animationAdapter.setAbsListView(lvChild);
                        assert animationAdapter.getViewAnimator() != null;
                        animationAdapter.getViewAnimator().setInitialDelayMillis(100);
                        lvChild.setAdapter(animationAdapter);
                        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // position indexes straight into the month's day list, the same
                                // list the HostDailyAdapter was built from.
                                HostDailyBean monthBean = month.getDayIncomeList().get(position);
                                Intent intent = new Intent(incomeActivity, DayIncomeDetailActivity.class);
                                intent.putExtra("dayTime", monthBean.getTime());
                                incomeActivity.startActivity(intent);

                            }
                        });
                    }
                    return convertView;
                }

                @Override
                public void setViewsElements(View view) {
                    // Applies right-to-left mirroring to the group row when the app is in RTL
                    // mode, before its text views are filled.
                    ViewUtils.applyRtl(view, MyApplication.isRtlLayout);

                    TextView totalIncome = (TextView) view.findViewById(R.id.tv_item_basic_salary_totalincome);
                    TextView date = (TextView) view.findViewById(R.id.tv_item_basic_salary_date);
                    TextView basicSalary = (TextView) view.findViewById(R.id.tv_item_basic_salary_basicsalary);
                    TextView gift = (TextView) view.findViewById(R.id.tv_item_basic_salary_gift);
                    TextView star = (TextView) view.findViewById(R.id.tv_item_basic_salary_star);
                    TextView commision = (TextView) view.findViewById(R.id.tv_item_basic_salary_commission);
                    TextView duration = (TextView) view.findViewById(R.id.tv_item_basic_duration_basicsalary);

                    // Money amounts go through StringUtil.formatMoney. Gift balance and star count
                    // are shown as plain integers, and online time as a number followed by the
                    // localized minute unit.
                    totalIncome.setText(StringUtil.formatMoney(month.getPrimaryIncome()));
                    date.setText(month.getMonthTime());
                    basicSalary.setText(StringUtil.formatMoney(month.getBaseMoney()));
                    gift.setText(String.valueOf(month.getBalance()));
                    star.setText(String.valueOf(month.getStar()));
                    commision.setText(StringUtil.formatMoney(month.getPercentageMoney()));
                    duration.setText(month.getOnline() + " " + BasicSalaryFragment.this.getString(R.string.min));
                }
            };

            // Tapping the expanded content collapses the open item when the list reports one
            // zoomed in; otherwise it switches the row's label and arrow to the open state.
            popupView.getExtendPopupView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (listView.isItemZoomIn()) {
                        listView.zoomOut();
                    } else {
                        TextView direcTo = (TextView) v.findViewById(R.id.tv_item_basic_salary_groupto);
                        ImageView arrow = (ImageView) v.findViewById(R.id.tv_item_basic_salary_arrow);
                        direcTo.setText(incomeActivity.getResources().getString(R.string.start_streaming_geo_closed));
                        arrow.setBackground(incomeActivity.getResources().getDrawable(R.drawable.icon_top_arrow));

                    }

                }
            });
            popupViews.add(popupView);
        }

        // One listener serves every group row: a tap sets that row's label and arrow to the open
        // state, the same change as the non-zoomed branch above.
        listView.setOnParentItemClickListener(new PopupListView.OnParentItemClickListener() {
            @Override
            public void onItemClick(View view, int parentPos) {

                TextView direcTo = (TextView) view.findViewById(R.id.tv_item_basic_salary_groupto);
                ImageView arrow = (ImageView) view.findViewById(R.id.tv_item_basic_salary_arrow);

                direcTo.setText(incomeActivity.getResources().getString(R.string.start_streaming_geo_closed));
                arrow.setBackground(incomeActivity.getResources().getDrawable(R.drawable.icon_top_arrow));

            }
        });

        listView.setItemViews(popupViews);

    }

    public void setHeaderOffset(int offset) {
        this.headerOffset = offset;
    }

    /**
     * Requires onCreateView to have run, since it uses emptyView, listView and headerView. A null
     * or empty list shows the no-salary message. In both cases the loading view is hidden at the
     * end.
     */
    public void showMonthList(List<HostMonthBean> monthList) {

        if (monthList == null || monthList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.broadcaster_income_no_basicsalary));

        } else {
            // Tells the list how much space the header area takes; for example, an offset of 120
            // px and a header 80 px tall give 200. getHeight() is 0 if the header has not been
            // laid out yet.
            listView.setHeightSpace(headerOffset + headerView.getHeight());
            this.monthList = monthList;
            buildPopupList();
        }
        loadingView.setVisibility(View.GONE);

    }

    /**
     * The null check lets the activity call this before the view exists.
     */
    public void hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        incomeActivity = (BroadcasterIncomeActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.frg_basic_salary_list, container, false);
        emptyView = (TextView) rootView.findViewById(R.id.text_empty_view);
        listView = (PopupListView) rootView.findViewById(R.id.pl_basicsalary);
        loadingView = (LoadingViewWithoutTitle) rootView.findViewById(R.id.loading_view_broadcasterincome);
        headerView = rootView.findViewById(R.id.vw_broadcasterincome);
        popupViews = new ArrayList<PopupView>();
        listView.init(null, 0);
        // Only a known user who is not a host gets the not-host message; with no current user the
        // fragment waits for showMonthList as usual. The message is applied only while emptyView
        // is still hidden, and the spinner is hidden with it.
        if (MyApplication.getCurrentUser() != null && !MyApplication.getCurrentUser().isAHost()) {
            if (emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(getString(R.string.broadcaster_income_isnot_host));
                loadingView.setVisibility(View.GONE);
            }
        }
        return rootView;
    }
}
