/*
 * Home tab fragment that inflates the discover layout and hands its FrameLayout to a new
 * DiscoverPresenter, then forwards refresh requests to that presenter.
 */
package com.sysadex.sevennujoom.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.fragments.HomeFragment;

public class DisCoverFragment extends HomeFragment {
    private MainActivity2 activity;
    private DiscoverPresenter presenter;
    private FrameLayout parentLayout;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be MainActivity2, or this cast throws. It is captured here so it is set
        // before onViewCreated builds the presenter.
        activity = (MainActivity2) getActivity();
        return inflater.inflate(R.layout.layout_home_discover, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            parentLayout = (FrameLayout) view.findViewById(R.id.fl_discover_parent);
            presenter = new DiscoverPresenter(activity);
            // Each view creation makes a new presenter, so old children are removed and the
            // container holds only the new presenter's content.
            parentLayout.removeAllViews();
            presenter.attachTo(parentLayout);
        }
    }

    @Override
    public void refresh() {
        // A refresh before the view exists is ignored.
        if (presenter != null) {
            presenter.refresh();
        }
    }

}
