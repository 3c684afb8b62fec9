/*
 * Shows the host's rewards as supplied by the activity. showRewards appends the given HostReward
 * items to a BonusAdapter, or shows a no-bonus message, and then hides the spinner. A user known
 * not to be a host sees a not-host message as soon as the view is built.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.BonusAdapter;
import com.sysadex.sevennujoom.android.bean.HostReward;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;
import com.sysadex.sevennujoom.android.views.LoadingViewWithoutTitle;
import com.sysadex.sevennujoom.android.views.RecycleViewDivider;

import java.util.List;

public class HostRewardFragment extends BaseFragment {

    private View rootView;
    private FissionRecyclerView recyclerView;
    private TextView emptyView;

    private BonusAdapter adapter;
    LoadingViewWithoutTitle loadingView;

    /**
     * Needs onCreateView to have run; each call appends to the items added by earlier calls rather
     * than replacing them.
     */
    public void showRewards(List<HostReward> rewards) {
        if (rewards == null || rewards.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getString(R.string.broadcaster_income_no_bonus));
        } else {
            adapter.appendRewards(rewards);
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
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_broadcasterincome_list, null);
        emptyView = (TextView) rootView.findViewById(R.id.text_empty_view);
        loadingView = (LoadingViewWithoutTitle) rootView.findViewById(R.id.loading_view_broadcasterincome);
        // The spinner shows from view creation until showRewards or hideLoading hides it.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView = (FissionRecyclerView) rootView.findViewById(R.id.rv_brocasterincome);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The divider is drawn in the common gray line colour and is built with the application
        // context rather than the activity.
        recyclerView.addItemDecoration(new RecycleViewDivider(MyApplication.appContext, LinearLayoutManager.HORIZONTAL, 3, getResources().getColor(R.color.common_gray_line)));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BonusAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // With no current user this check is skipped and the list waits for showRewards. The
        // not-host message is set only while emptyView is still hidden.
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
