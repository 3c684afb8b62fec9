package com.sysadex.sevennujoom.home.follow;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.util.DensityUtil;

/**
 * A page of the follow tab (built here): a list pulled down to reload, and a hint in its place
 * while it is empty; a tap on the hint goes to the home tab where there is more (selectMainTab).
 */
public abstract class FollowPage {

    /**
     * The list has no layout manager or adapter here; each page must set both.
     */
    protected final Activity activity;
    protected final RecyclerView list;
    /**
     * Null until setCallback is called, and until then a tap on the hint does nothing.
     */
    protected FollowPageCallback callback;
    private final FrameLayout view;
    private final SwipeRefreshLayout refreshLayout;
    private final TextView emptyView;

    /**
     * Starts no load: refresh is abstract and would run before the subclass's fields are set, so
     * each page calls it itself.
     */
    protected FollowPage(Activity activity, CharSequence emptyHint, final int emptyTab) {
        this.activity = activity;
        view = new FrameLayout(activity);
        refreshLayout = new SwipeRefreshLayout(activity);
        list = new RecyclerView(activity);
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        view.addView(refreshLayout);
        emptyView = new TextView(activity);
        emptyView.setText(emptyHint);
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(24);
        emptyView.setPadding(padding, padding, padding, padding);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.selectMainTab(emptyTab);
                }
            }
        });
        view.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCallback(FollowPageCallback callback) {
        this.callback = callback;
    }

    public View getView() {
        return view;
    }

    /**
     * Loads the page again.
     */
    public abstract void refresh();

    /**
     * A load ended: the spinner stops and the hint shows while the list is empty.
     */
    protected void showLoaded(boolean empty) {
        // Must be called after every load, failed or not, or the pull-down spinner keeps turning.
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
