/*
 * Shows a pull-to-refresh grid of hosts for the Level2Tag passed in the intent. onCreate reads the
 * tag, and initViews sets the title from tag.v, prepares the list through setupList and starts the
 * first load. loadHosts sends tag.pid and tag.id to HostService for both the first load and each
 * pull, and puts a non-empty result into the shared hosts list for the adapter. Opening and
 * closing use custom slide animations.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapters.HostListAdapter;
import com.sysadex.sevennujoom.android.bean.Level2Tag;
import com.sysadex.sevennujoom.android.helper.EmptyViewFactory;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.servicies.HostService;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class SmallTabActivity extends BaseActivity {
    /**
     * Key for the Level2Tag extra; it must be present, because initViews and setupList read the
     * tag's fields directly.
     */
    public static final String EXTRA_SMALL_TAB = "small_tab";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HostListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private HostService hostService = HostService.getInstance();
    private Level2Tag tag;
    /**
     * Backing list kept across refreshes and handed to the adapter; it is cleared and refilled
     * only when a load returns hosts.
     */
    List<Host> hosts = new ArrayList<>();
    /**
     * Number of grid columns: 1 unless tag.st is 3.
     */
    private int spanCount = 1;
    HostListAdapter.ListType listType = null;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entry animation is set at once in onCreate, before the layout is inflated.
        overridePendingTransition(R.anim.view_exit_from_right, R.anim.view_change_activity);
        setContentView(R.layout.activity_small_tab);
        tag = (Level2Tag) getIntent().getSerializableExtra(EXTRA_SMALL_TAB);

        initViews();
    }

    private void initViews() {
        // The title comes from the tag, so a missing extra fails here with a NullPointerException.
        toolbar.setTitle(tag.v);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                closeWithAnimation();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sl_samll_tab);
        refreshLayout.setColorSchemeResources(R.color.nav_select_text);
        recyclerView = (RecyclerView) findViewById(R.id.rv_samll_tab);
        setupList();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHosts();
            }
        });
        loadHosts();
    }

    private void setupList() {
        // The empty view's click handler closes the screen.
        emptyView = EmptyViewFactory.getInstance().createEmptyView(this, 8, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        }, R.string.no_online_host);

        Logger.log("lining", "-----initDefHostList-----tabInfo:" + tag.v + ":" + tag.st);
        spanCount = 1;
        // show type: 1 live, 2 video, 3 live in two columns
        switch (tag.st) {
            // Any st value outside 1 to 3 falls back to a single-column live list.
            case 1:
                listType = HostListAdapter.ListType.LIVE;
                break;
            case 2:
                listType = HostListAdapter.ListType.VIDEO;
                break;
            case 3:
                listType = HostListAdapter.ListType.LIVE;
                spanCount = 2;
                break;
            default:
                listType = HostListAdapter.ListType.LIVE;
                break;
        }

        adapter = new HostListAdapter(this);
        // A GridLayoutManager with one span lays items out as a plain list; the field can hold it
        // because GridLayoutManager extends LinearLayoutManager.
        layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadHosts() {
        // The same request serves the first load and each pull-to-refresh.
        hostService.requestHosts(tag.pid, tag.id, new HostListCallback<List<Host>>() {
            @Override
            public void onError(int error) {
                // On error only the spinner stops, and the hosts already shown stay in place.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(long total, int per, List<Host> hostList) {
                Log.e("SmallTabActivity", Thread.currentThread().getName());
                Log.e("SmallTabActivity", "Host Size:" + (hostList == null ? 0 : hostList.size()));
                refreshLayout.setRefreshing(false);
                // The spinner is stopped first; a null or empty result then returns early and
                // keeps the previous hosts on screen.
                if (hostList == null || hostList.size() == 0)
                    return;
                hosts.clear();
                hosts.addAll(hostList);
                adapter.setData(hosts, listType, 0);
            }
        });
    }

    /**
     * The exit animation is overridden after finish so the screen slides out; onBackPressed does
     * the same after super.
     */
    private void closeWithAnimation() {
        finish();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.view_enter_from_left);
    }
}
