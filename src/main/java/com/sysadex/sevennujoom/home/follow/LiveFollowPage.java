/*
 * Fills the follow tab's live page with followed hosts from HomeHostManager in a two-column grid.
 * It loads once when built and again on each refresh or refreshLive. A logged-out user gets an
 * empty list and the hint without any request.
 */
package com.sysadex.sevennujoom.home.follow;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapters.HostListAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.home.repository.host.HomeHostManager;

import java.util.ArrayList;

/**
 * The live page of the follow tab: the hosts the user follows; with none, the hint leads to the
 * live tab.
 */
public class LiveFollowPage extends FollowPage {

    private final HostListAdapter adapter;

    public LiveFollowPage(Activity activity) {
        super(activity, activity.getString(R.string.no_online_host), 0);
        // Two columns, spaced by the adapter's own item decoration.
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.addItemDecoration(new HostListAdapter.SpaceItemDecoration());
        adapter = new HostListAdapter(activity);
        list.setAdapter(adapter);
        refresh();
    }

    /**
     * A followed host went live or stopped: the hosts are loaded again.
     */
    public void refreshLive() {
        refresh();
    }

    @Override
    public void refresh() {
        // Login is checked on every refresh, so after a logout the old hosts are cleared here.
        if (!MyApplication.isLogin()) {
            adapter.setHosts(null, HostListAdapter.ListType.LIVE, 0);
            showLoaded(true);
            return;
        }
        HomeHostManager.getInstance().loadFollowedHosts(new HostListCallback<ArrayList<Host>>() {
            @Override
            public void onSuccess(long count, int status, ArrayList<Host> hosts) {
                adapter.setHosts(hosts, HostListAdapter.ListType.LIVE, 0);
                showLoaded(hosts.isEmpty());
            }

            @Override
            public void onFailure(int code) {
                // A failure leaves the current hosts in place; the hint shows only if nothing was
                // loaded before.
                showLoaded(adapter.getItemCount() == 0);
            }
        });
    }
}
