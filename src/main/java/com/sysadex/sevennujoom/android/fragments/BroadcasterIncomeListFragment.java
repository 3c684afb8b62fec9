/*
 * Shows a host's monthly income in a recycler list, with a loading indicator and an empty-state
 * text. onCreateView builds the views once and hands back the cached root on later calls.
 * showIncome then receives the fetched months and either appends them to the adapter or shows the
 * no-income message, hiding the loader in both cases. When a signed-in user is not a host, a
 * not-a-host message replaces the loader at creation time.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.HostMonthIncomeAdapter;
import com.sysadex.sevennujoom.android.activities.BroadcasterIncomeActivity;
import com.sysadex.sevennujoom.android.bean.HostMonthBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;
import com.sysadex.sevennujoom.android.views.LoadingViewWithoutTitle;
import com.sysadex.sevennujoom.android.views.RecycleViewDivider;

import java.util.List;

public class BroadcasterIncomeListFragment extends BaseFragment {
    LoadingViewWithoutTitle loadingView;

    private View rootView;

    private FissionRecyclerView incomeList;

    private HostMonthIncomeAdapter incomeAdapter;

    private TextView emptyText;

    private BroadcasterIncomeActivity incomeActivity;

    /**
     * The views are created in onCreateView, so this must run after it. A null list and an empty
     * list both show the no-income text, while a non-empty list is appended to what the adapter
     * already holds rather than replacing it.
     */
    public void showIncome(List<HostMonthBean> incomes) {
        if (incomes == null || incomes.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(getString(R.string.broadcaster_income_no_totalincome));
        } else {
            incomeAdapter.appendMonths(incomes);
        }
        loadingView.setVisibility(View.GONE);
    }

    public void hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with a ClassCastException if this fragment is attached to any other
        // activity.
        incomeActivity = (BroadcasterIncomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once and reused, so the adapter and any months already
        // appended survive when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_broadcasterincome_list, null);
            emptyText = (TextView) rootView.findViewById(R.id.text_empty_view);
            loadingView = (LoadingViewWithoutTitle) rootView.findViewById(R.id.loading_view_broadcasterincome);

            loadingView.setVisibility(View.VISIBLE);
            incomeList = (FissionRecyclerView) rootView.findViewById(R.id.rv_brocasterincome);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            // A horizontal divider three pixels thick, in the shared gray line colour, is drawn
            // between rows.
            incomeList.addItemDecoration(new RecycleViewDivider(MyApplication.appContext, LinearLayoutManager.HORIZONTAL, 3, getResources().getColor(R.color.common_gray_line)));
            incomeList.setLayoutManager(manager);
            incomeAdapter = new HostMonthIncomeAdapter(getActivity());
            incomeList.setAdapter(incomeAdapter);
            // This runs only for a signed-in user who is not a host, and only while the empty text
            // is still hidden, so it never overwrites a message that is already shown.
            if (MyApplication.getCurrentUser() != null && !MyApplication.getCurrentUser().isAHost() && emptyText.getVisibility() == View.GONE) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(getString(R.string.broadcaster_income_isnot_host));
                loadingView.setVisibility(View.GONE);
            }
        }
        return rootView;
    }
}
